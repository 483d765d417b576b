/*
 * Builds the on-screen view for one test-paper entry at a time inside a host FrameLayout, picking
 * a layout and a render routine from the entry's type and subType codes. renderItem clears the
 * host, except for an expanded type 174 entry. It then inflates a choice or oral layout and passes
 * the target ViewGroup to a render method, which builds header, title, text, image, choice and
 * fill-in rows from the entity tree with the create helpers. Most views get an id parsed from the
 * entity's id string, so ids must be numeric. Most render paths end by giving the optional
 * RenderListener the entity and the filled ViewGroup.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.util.DensityUtil;
import com.example.ui.util.ScreenUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.util.ImageLoader;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The renderer keeps only its constructor arguments and the listener. State shared between calls
 * lives in the host's views, as the item_list tag and the EditText tags, and in the entities,
 * which fill-in rows update with typed answers.
 */
public class TestPaperRenderer {

    private Context context;
    /**
     * Host for every rendered entry; most paths call removeAllViews on it first, so it shows one
     * entry at a time.
     */
    private FrameLayout container;
    /**
     * Optional; every render path checks it for null before calling it, so rendering works without
     * a listener.
     */
    private RenderListener listener;

    /**
     * Called after a render routine has added its views, with the rendered entity and the
     * ViewGroup holding them: the inner item_list for choice layouts, the inflated root for oral
     * layouts.
     */
    public interface RenderListener {
        void onItemRendered(TestPaperEntity entity, View view);
    }

    /**
     * The constructor replaces this with the caller's list reference, so later changes to that
     * list, including answers written by fill-in rows, are visible here.
     */
    private List<TestPaperEntity> entities = new ArrayList<>();

    /**
     * Stores the references as given; nothing is drawn until renderItem is called, and setListener
     * may be called before that.
     */
    public TestPaperRenderer(Context context, FrameLayout container, List<TestPaperEntity> entities){
        this.context = context;
        this.container = container;
        this.entities = entities;
    }

    /**
     * A position at or past the end of the list does nothing, and a negative one fails in
     * List.get. A type with no branch here leaves the host exactly as it was, showing the previous
     * entry.
     */
    public void renderItem(int position){
        if(position < entities.size()){
            TestPaperEntity item = entities.get(position);
            // Each branch pairs a container factory with a render routine; the factory clears the
            // host first, so the previous entry's views are gone before the new ones are added.
            if(item.type == 106){
                ViewGroup choiceView = createChoiceContainer();
                renderChoiceGroup(item, choiceView);
            }else if(item.type == 160){
                // For type 160 the subType picks both layout and routine: 1607691 gets the oral
                // layout with a header and child rows, 1600 the choice layout with the same rows,
                // and any other subType the oral layout with a question header and a content
                // block.
                if(item.subType == 1607691){
                    ViewGroup oralContainer = createOralContainer();
                    renderChildren(item, oralContainer,true);
                }else if(item.subType == 1600){
                    ViewGroup oralContainer = createChoiceContainer();
                    renderChildren(item, oralContainer,true);
                }else{
                    ViewGroup oralContainer = createOralContainer();
                    renderContentItem(item, oralContainer);
                }
            }else if(item.type == 161){
               ViewGroup choiceView = createChoiceContainer();
                renderByType(item, choiceView);
            }else if(item.type == 162){
                ViewGroup oralContainer = createOralContainer();
                renderHtmlItem(item, oralContainer);
            }else if(item.type == 171){
                // Subtypes 171020 and 171755 render child rows under a header; other type 171
                // entries render a header, a group text row and one row per sub-question.
                if(item.subType == 171020|| item.subType == 171755){
                    ViewGroup choiceView = createChoiceContainer();
                    renderChildren(item, choiceView,true);
                }else {
                    ViewGroup choiceView = createChoiceContainer();
                    renderTitleGroup(item, choiceView);
                }
            }else if(item.type == 174){
                // The expanded path does not clear the host. It needs the host to still hold a
                // layout with an item_list from an earlier render of this entry; if findViewById
                // returns null here, the next line fails.
                if (item.expanded){
                    ViewGroup choiceView = (ViewGroup) container.findViewById(R.id.item_list);
                    int count = choiceView.getChildCount();

                    //disable input views
                    for(int i = 0; i < count; i ++){
                        View view = choiceView.getChildAt(i);
                        Object edit = view.getTag();
                        if(edit != null && edit instanceof EditText){
                            ((EditText)edit).setTextColor(Color.GRAY);
                            ((EditText)edit).setFocusable(false);
                            ((EditText)edit).setFocusableInTouchMode(false);
                        }
                    }

                    // The tag shows that the children were already added once. A second expanded
                    // render therefore appends no duplicate rows and only notifies the listener
                    // with the existing list.
                    if(choiceView.getTag() == null){
                        choiceView.setTag(true);
                        renderChildren(item, choiceView,true);
                    }else if(listener != null){
                        listener.onItemRendered(item, choiceView);
                    }

                    // Heights are read 500 ms later, after the new rows have had a chance to be
                    // measured. The target is the list height minus the scroll view height, e.g. a
                    // 2400 px list in a 1600 px viewport scrolls to 800, bringing the list's
                    // bottom into view. The host must contain an nsv_root view.
                    container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final NestedScrollView nsvRoot = (NestedScrollView) container.findViewById(R.id.nsv_root);
                            int oh = nsvRoot.getHeight();
                            int ch = choiceView.getMeasuredHeight();
                            nsvRoot.scrollTo(0, ch - oh);
                        }
                    }, 500);
                }else {
                    // Collapsed type 174 entries render through renderTitleItem with a header.
                    // They go into a fresh choice layout whose item_list a later expanded render
                    // looks up again.
                    ViewGroup choiceView = createChoiceContainer();
                    renderTitleItem(item, choiceView, true);
                }
            }else if(item.type == 173){
                ViewGroup choiceView = createChoiceContainer();
                renderChildren(item, choiceView,true);
            }
        }
    }


    /**
     * Returns the inner item_list of the inflated choice layout, not its root, so rows go into the
     * list while the root stays in the host. With a null parent the root's XML layout parameters
     * are not applied, and addView gives it the host's defaults.
     */
    private ViewGroup createChoiceContainer(){
        container.removeAllViews();
        ViewGroup choiceView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_core_choice, null);
        ViewGroup choiceContainer = (ViewGroup) choiceView.findViewById(R.id.item_list);
        container.addView(choiceView);
        return choiceContainer;
    }

    /**
     * Unlike the choice container, this returns the inflated oral layout root itself, so rows are
     * added directly to it.
     */
    private ViewGroup createOralContainer(){
        container.removeAllViews();
        ViewGroup oralView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_core_oral_language, null);
        container.addView(oralView);
        return oralView;
    }

    /**
     * choice group
     */
    private void renderChoiceGroup(TestPaperEntity item, ViewGroup container){
        // In the single-question shape, item.children must be non-null, because its size is read
        // without a check.
        if(item.itemType != 21) {
            List<TestPaperEntity> choices = item.children;
            View questionView = createQuestionView(item.header);
            if(questionView != null) {
                container.addView(questionView);
            }
            // The question's own image, if it has one, is placed between the question header and
            // the options.
            addImage(container, item);
            // The choice model takes the question's id and text, plus one ChoiceItemEntity per
            // option with the option's text and its image URL, which may be empty.
            ChoiceEntity entity = new ChoiceEntity();
            entity.id = item.id;
            entity.title = item.text;
            List<TestPaperEntity> subList;
            List<ChoiceItemEntity> options;

            subList = choices;
            options = new ArrayList<ChoiceItemEntity>();
            boolean text = false;
            for (int j = 0; j < subList.size(); j++) {
                TestPaperEntity option = subList.get(j);
                ChoiceItemEntity choiceItemEntity = new ChoiceItemEntity();
                choiceItemEntity.name = getContent(option);
                choiceItemEntity.pic = getImageUrl(option);
                options.add(choiceItemEntity);
                text = hasNoContent(option);
            }
            entity.choiceItems = options;
            View choiceView = createChoiceView(entity, text);
            container.addView(choiceView);
        }else{
            List<TestPaperEntity> child = item.children;
            View questionView = createQuestionView(item.header);
            if(questionView != null) {
                container.addView(questionView);
            }
            // In the group shape the item's own text becomes a small title instead of going into a
            // choice model.
            View imageView = createSmallTitleView(item.text);
            if(imageView != null) {
                container.addView(imageView);
            }

            // A null child list ends the render here, after the header and small title are added,
            // and the listener is not called.
            if(child == null) return;

            // Only the first child's header image is shown, and it sits above all the choice
            // views.
            if(child.size() > 0){
                TestPaperEntity child0 = child.get(0);
                addImage(container, child0.header);
            }

            boolean hasNoContent = false;
            for (int i = 0; i < child.size(); i ++){
                TestPaperEntity childEntity = child.get(i);
                ChoiceEntity entity = new ChoiceEntity();
                entity.id = childEntity.id;
                entity.title = childEntity.text;
                // Each child needs a non-null children list; an empty one yields a choice view
                // with no options.
                List<TestPaperEntity> subList = childEntity.children;
                List<ChoiceItemEntity> options = new ArrayList<ChoiceItemEntity>();
                for (int j = 0; j < subList.size(); j++) {
                    TestPaperEntity option = subList.get(j);
                    ChoiceItemEntity choiceItemEntity = new ChoiceItemEntity();
                    choiceItemEntity.name = getContent(option);
                    choiceItemEntity.pic = getImageUrl(option);
                    options.add(choiceItemEntity);
                    hasNoContent = hasNoContent(option);
                }
                entity.choiceItems = options;
                View choiceView = createChoiceView(entity, hasNoContent);
                container.addView(choiceView);
            }
        }

        // Receives the container that now holds the question header, image and choice views.
        if(listener != null){
            listener.onItemRendered(item, container);
        }
    }

    /**
     * Adds nothing when the entity is null, the layout has no paper_pic view, or neither image
     * path is set. The resize width is the screen width less 40 dp, and loadImageFitWidth keeps
     * the image's aspect ratio.
     */
    private void addImage(ViewGroup container, TestPaperEntity child) {
        if(child != null) {
            FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_mm_item_image, null);
            SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.paper_pic);
            if(imageView != null) {
                String url = getImageUrl(child);
                if(!TextUtils.isEmpty(url)) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(imageView, url);
                    int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 40.0F);
                    loadImageFitWidth(imageView, url, width);
                    container.addView(layout);
                }
            }
        }
    }

    /**
     * True only when both the image URL and the text are empty; e.g. an option with text "A" and
     * no picture gives false.
     */
    private boolean hasNoContent(TestPaperEntity child){
        return TextUtils.isEmpty(getImageUrl(child)) && TextUtils.isEmpty(getContent(child));
    }

    /**
     * picPath takes precedence over altPicPath, and either is appended to a fixed host prefix. A
     * null entity or two empty paths give an empty string, which callers treat as no image.
     */
    private String getImageUrl(TestPaperEntity child){
        String url = "";
        if (child != null) {
            if (!TextUtils.isEmpty(child.picPath)) {
                url = "http://data.testpaper.example" + child.picPath;
            } else if (!TextUtils.isEmpty(child.altPicPath)) {
                url = "http://data.testpaper.example" + child.altPicPath;
            }
        }
        return url;
    }

    /**
     * Returns the entity's text unchanged, which may be null; only a null entity gives the empty
     * string.
     */
    private String getContent(TestPaperEntity child){
        String text = "";
        if(child != null){
            text = child.text;
        }
        return text;
    }

    /**
     * 试题内容
     */
    private void renderContentItem(TestPaperEntity item, ViewGroup container){
        View questionView = createQuestionView(item.header);
        if(questionView != null) {
            container.addView(questionView);
        }

        View contentView = createContentView(item);
        container.addView(contentView);

        if(listener != null){
            listener.onItemRendered(item, container);
        }
    }

    /**
     * Dispatches on subType. 0 and 1 render a line block and a text row, 161010 renders a header,
     * a small title and a text row, and any other subType falls back to renderChildren with a
     * header.
     */
    private void renderByType(TestPaperEntity item, ViewGroup container) {
        if(item.subType == 0) {
            //title
            View headerView = createHeaderView(false, item);
            container.addView(headerView);

            // The first sub-entity becomes the title line and the rest are joined into the content
            // line; e.g. sub-entities A, B, C give title A and content "B\nC".
            List<TestPaperEntity> children = item.subEntities;
            if(children != null && children.size() > 0){
                TestPaperEntity firstLine = new TestPaperEntity();
                List<TestPaperEntity> secondLine = new ArrayList<>();
                for (int i = 0; i < children.size(); i++) {
                    if(i == 0) {
                        firstLine = children.get(i);
                    }else{
                        secondLine.add(children.get(i));
                    }
                }

                View titleList = createTextListView(firstLine, secondLine);
                container.addView(titleList);
            }

            // The row's root gets the entry id and its text view gets id + 1, e.g. id "42" gives
            // 42 and 43, so both can be found by id. textMode 1 shows the trimmed text; any other
            // mode shows the translation untrimmed.
            View contentView = LayoutInflater.from(context).inflate(R.layout.view_test_pager_item_content, null);
            contentView.setId(Integer.parseInt(item.id));
            TextView textTitle = (TextView) contentView.findViewById(R.id.paper_title);
            if (item.textMode == 1) {
                textTitle.setText(item.text.trim());
            } else {
                textTitle.setText(item.translation);
            }
            textTitle.setId(Integer.parseInt(item.id) + 1);
            container.addView(contentView);
            if (listener != null) {
                listener.onItemRendered(item, container);
            }
        }else if(item.subType == 1) {
            // Without sub-entities only the header is shown. With them the header is skipped, and
            // the line block and text row are shown instead.
            if(item.subEntities == null){
                View headerView = createHeaderView(false, item);
                container.addView(headerView);
            }else {
                List<TestPaperEntity> children = item.subEntities;
                if (children != null && children.size() > 0) {
                    TestPaperEntity firstLine = new TestPaperEntity();
                    List<TestPaperEntity> secondLine = new ArrayList<>();
                    for (int i = 0; i < children.size(); i++) {
                        if (i == 0) {
                            firstLine = children.get(i);
                        } else {
                            secondLine.add(children.get(i));
                        }
                    }

                    View titleList = createTextListView(firstLine, secondLine);
                    container.addView(titleList);
                }

                View contentView = LayoutInflater.from(context).inflate(R.layout.view_test_pager_item_content, null);
                contentView.setId(Integer.parseInt(item.id));
                TextView textTitle = (TextView) contentView.findViewById(R.id.paper_title);
                if (item.textMode == 1) {
                    textTitle.setText(item.text.trim());
                } else {
                    textTitle.setText(item.translation);
                }
                textTitle.setId(Integer.parseInt(item.id) + 1);
                container.addView(contentView);
            }
            if (listener != null) {
                listener.onItemRendered(item, container);
            }
        }
        else if(item.subType == 161010){
            //title
            View headerView = createHeaderView(false, item);
            container.addView(headerView);

            // The small title's text view takes the header entity's id, so header.id must also
            // parse as an integer.
            if(item.header != null) {
                View smallTitleView = createSmallTitleView(item.header.text);
                if (smallTitleView != null) {
                    TextView tvContent = (TextView) smallTitleView.findViewById(R.id.paper_content_small);
                    tvContent.setId(Integer.parseInt(item.header.id));
                    container.addView(smallTitleView);
                }
            }

            //标题+试题
            View contentView = LayoutInflater.from(context).inflate(R.layout.view_test_pager_item_content, null);
            // Same id scheme as the other text rows: the entry id on the root and id + 1 on the
            // text view.
            contentView.setId(Integer.parseInt(item.id));
            TextView textTitle = (TextView) contentView.findViewById(R.id.paper_title);
            if(item.textMode == 1){
                textTitle.setText(item.text.trim());
            }else{
                textTitle.setText(item.translation);
            }
            textTitle.setId(Integer.parseInt(item.id) + 1);
            container.addView(contentView);
            if(listener != null){
                listener.onItemRendered(item, container);
            }
        }else{
            //title
            renderChildren(item, container,true);
        }
    }

    /**
     * Follows the same sequence as renderContentItem: an optional question header, then the
     * content block, then the listener.
     */
    private void renderHtmlItem(TestPaperEntity item, ViewGroup container){
        View questionView = createQuestionView(item.header);
        if(questionView != null) {
            container.addView(questionView);
        }

        View contentView = createContentView(item);
        container.addView(contentView);

        if(listener != null){
            listener.onItemRendered(item, container);
        }
    }

    /**
     * Every added text row hides its label view and takes its content view's id from the entity
     * id; item.subQuestions must be non-null.
     */
    private void renderTitleGroup(TestPaperEntity item, ViewGroup container){
        //组标题，然后逐个添加小题
        View headerView = createHeaderView(false, item);
        container.addView(headerView);

        FrameLayout titleLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
        TextView titleName = (TextView) titleLayout.findViewById(R.id.paper_title);
        TextView titleContent = (TextView) titleLayout.findViewById(R.id.paper_content);
        titleName.setVisibility(View.GONE);
        titleContent.setText(item.text.trim());
        titleContent.setId(Integer.parseInt(item.id));
        container.addView(titleLayout);

        List<TestPaperEntity> groups = item.subQuestions;
        // Sub-question rows follow in list order, each with its own trimmed text and id.
        for (int j = 0; j < groups.size(); j++){
            TestPaperEntity children = groups.get(j);
            FrameLayout layoutChild = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
            TextView questionName = (TextView) layoutChild.findViewById(R.id.paper_title);
            TextView questionContent = (TextView) layoutChild.findViewById(R.id.paper_content);
            questionName.setVisibility(View.GONE);
            questionContent.setText(children.text.trim());
            questionContent.setId(Integer.parseInt(children.id));
            container.addView(layoutChild);
        }

        if (listener != null) {
            listener.onItemRendered(item, container);
        }
    }

    /**
     * Only itemTypes 2, 3, 5, 6 and 21 add rows, and other itemTypes are skipped. With a null
     * subItems list only the optional header is added and the listener is not called.
     */
    private void renderChildren(TestPaperEntity entity, ViewGroup container, boolean header){
        if(header) {
            View headerView = createHeaderView(false, entity);
            container.addView(headerView);
        }

        if(entity.subItems != null) {
            for (int i = 0; i < entity.subItems.size(); i++) {
                TestPaperEntity child = entity.subItems.get(i);

                switch (child.itemType) {
                    case 2:
                    case 3:
                        if (!TextUtils.isEmpty(child.text)) {
                            View titleView = createTitleView(child);
                            container.addView(titleView);
                        }
                        break;
                    case 6:
                        // Only picPath is checked here, so an entry with only altPicPath adds no
                        // image row.
                        if (!TextUtils.isEmpty(child.picPath)) {
                            View imageView = createImageView(child);
                            container.addView(imageView);
                        }
                        break;
                    case 5:
                        if (!TextUtils.isEmpty(child.text) || !TextUtils.isEmpty(child.hint)
                                || !TextUtils.isEmpty(child.note) || !TextUtils.isEmpty(child.tip)) {

                            // A "###" marker in the text turns the entry into a fill-in answer row
                            // instead of plain text. A null text, when only hint, note or tip is
                            // set, gives a plain row.
                            if (child.text != null && child.text.contains("###")) {
                                View editTextView = createEditTextView(child);
                                container.addView(editTextView);
                            } else {
                                View titleView = createTitleView(child);
                                container.addView(titleView);
                            }
                        }
                        break;
                    // Case 21 runs on into default, which only breaks, so it acts like cases 2 and
                    // 3.
                    case 21:
                        if(!TextUtils.isEmpty(child.text)){
                            View titleView = createTitleView(child);
                            container.addView(titleView);
                        }
                    default:
                        break;
                }
            }

            // Called once, after all rows of the entity are added.
            if (listener != null) {
                listener.onItemRendered(entity, container);
            }
        }
    }

    /**
     * The label is the text before the first '#', e.g. "12###" gives label "12" and "Q1###more"
     * gives "Q1". Text made only of '#' characters splits to an empty array, so the label and its
     * id stay unset.
     */
    private View createEditTextView(TestPaperEntity item){
        FrameLayout editTextLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_edit_text, null);
        TextView tvId = (TextView) editTextLayout.findViewById(R.id.answer_num);
        final EditText etAnswer = (EditText) editTextLayout.findViewById(R.id.answer_text);
        String[] content = item.text.trim().split("#");
        if(content.length > 0) {
            tvId.setText(content[0]);
            tvId.setId(Integer.parseInt(item.id));
        }

        // This tag lets the expanded type 174 path in renderItem find the EditText from the row
        // and lock it.
        editTextLayout.setTag(etAnswer);
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit stores the field's whole current text in the entity, so the answer is
                // kept in the shared entity list rather than in the view.
                item.answer = editable.toString();
            }
        });

        return editTextLayout;
    }

    /**
     * Builds the URL by the same rule as getImageUrl, picPath first and then altPicPath. The image
     * view's id comes from the entity id.
     */
    private View createImageView(TestPaperEntity item){
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_mm_item_image, null);
        SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.paper_pic);
        imageView.setId(Integer.parseInt(item.id));

        String url = "";
        if (!TextUtils.isEmpty(item.picPath)) {
            url = "http://data.testpaper.example" + item.picPath;
        } else if (!TextUtils.isEmpty(item.altPicPath)) {
            url = "http://data.testpaper.example" + item.altPicPath;
        }
        // ImageLoader is called first. loadImageFitWidth then sets a controller for the same URL
        // on the same view, which resizes the view to the given width once image info arrives.
        ImageLoader.loadImage(imageView, url);
        int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 40.0F);
        loadImageFitWidth(imageView, url, width);
        return layout;
    }

    /**
     * The label view is always hidden. textMode 1 shows the trimmed text, and subType 1607691
     * entries also get half-width conversion and, for itemType 5, a font from assets. Other modes
     * show the translation if present. Text must be non-empty before anything is set, even the
     * translation.
     */
    private View createTitleView(TestPaperEntity item){
        FrameLayout titleLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
        TextView titleName = (TextView) titleLayout.findViewById(R.id.paper_title);
        TextView titleContent = (TextView) titleLayout.findViewById(R.id.paper_content);
        titleName.setVisibility(View.GONE);

        if(item != null && !TextUtils.isEmpty(item.text)){
            if(item.textMode == 1) {
                if (item.subType == 1607691) {
                    if (item.itemType == 5) {
                        titleContent.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/segoeui.ttf"));
                    } else {
                        titleContent.setTypeface(Typeface.DEFAULT);
                    }

                    titleContent.setText(toHalfWidth(item.text).trim());
                }else{
                    titleContent.setText(item.text.trim());
                }
            }else{
                if(!TextUtils.isEmpty(item.translation)){
                    titleContent.setText(item.translation.trim());
                }
            }
            // The id is set only when the text is non-empty; otherwise the content view keeps the
            // id it was inflated with.
            titleContent.setId(Integer.parseInt(item.id));
        }
        return titleLayout;
    }

    /**
     * 全角转半角
     */
    private String toHalfWidth(String sourceStr){
        char[] charSource = sourceStr.toCharArray();
        for(int i = 0; i < charSource.length; i ++){
            // 全角空格为12288，半角空格为32
            if(charSource[i] == 12288){
                charSource[i] = ' ';
                // 其他全角字符(65281-65374)与半角(33-126)的偏移量
            }else if(charSource[i] > 65280 && charSource[i] < 65375){
                charSource[i] = (char) (charSource[i] - 65248);
            }
        }

        return new String(charSource);
    }



    /**
     * subType 161020 is checked first and goes to renderChildren with its own header. Otherwise
     * childCount <= 0 renders only the child rows, with no further header. Any other entry adds
     * two text rows, one from the item's text and one from its subEntity's text.
     */
    private void renderTitleItem(TestPaperEntity item, ViewGroup container,boolean header){
        if(header) {
            View headerView = createHeaderView(false, item);
            container.addView(headerView);
        }

        if(item.subType == 161020){
            renderChildren(item, container,true);
        }else if(item.childCount <= 0){
            renderChildren(item, container,false);
        }else {
            FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title_only, null);
            TextView content = (TextView) layout.findViewById(R.id.paper_content);
            content.setId(Integer.parseInt(item.id));
            content.setText(item.text.trim());
            container.addView(layout);

            // subEntity must be non-null, with a numeric id and non-null text.
            TestPaperEntity children = item.subEntity;
            FrameLayout layoutChild = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title_only, null);
            TextView contentChild = (TextView) layoutChild.findViewById(R.id.paper_content);
            contentChild.setId(Integer.parseInt(children.id));
            contentChild.setText(children.text.trim());
            container.addView(layoutChild);

            if (listener != null) {
                listener.onItemRendered(item, container);
            }
        }
    }

    /**
     * Returns null for a null entity. The layout is hidden when titleEntity and firstLine are both
     * null, even if secondLine has text, and each text view is hidden when it has nothing to show.
     * Every call in this class passes false, so the title is the trimmed titleEntity text.
     */
    private View createHeaderView(boolean hasSequence, TestPaperEntity header){
        FrameLayout titleLayout = null;
        if(header != null) {
            titleLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
            TextView titleName = (TextView) titleLayout.findViewById(R.id.paper_title);
            TextView titleContent = (TextView) titleLayout.findViewById(R.id.paper_content);
            TestPaperEntity tEntity = header.titleEntity;
            TestPaperEntity fEntity = header.firstLine;
            TestPaperEntity sEntity = header.secondLine;
            if(tEntity == null && fEntity == null){
                titleLayout.setVisibility(View.GONE);
            }

            if(tEntity != null){
                String title = "";
                if(hasSequence){
                    title = tEntity.translation + " " + tEntity.text;
                }else{
                    title = title + tEntity.text.trim();
                }
                titleName.setText(title);
            }else{
                titleName.setVisibility(View.GONE);
            }

            // Joins the first and second lines with a newline; e.g. "Part A" and "Listen" give
            // "Part A\nListen", and a missing first line gives "\nListen".
            String content = "";
            if(fEntity != null && !TextUtils.isEmpty(fEntity.text)){
                content = fEntity.text.trim();
            }

            if(sEntity != null && !TextUtils.isEmpty(sEntity.text)){
                content = content + "\n" + sEntity.text.trim();
            }

            // Empty content hides the content view rather than leaving a blank line.
            if(!TextUtils.isEmpty(content)){
                titleContent.setText(content);
            }else{
                titleContent.setVisibility(View.GONE);
            }
        }

        return titleLayout;
    }

    /**
     * The title view takes the first entity's id and text. The content view takes the first
     * second-line entity's id and all second-line texts joined by newlines.
     */
    private View createTextListView(TestPaperEntity firstLine, List<TestPaperEntity> secondLine){
        FrameLayout titleLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
        TextView titleName = (TextView) titleLayout.findViewById(R.id.paper_title);
        TextView titleContent = (TextView) titleLayout.findViewById(R.id.paper_content);

        if(firstLine != null) {
            titleName.setId(Integer.parseInt(firstLine.id));
            titleName.setText(firstLine.text.trim());
        }

        if(secondLine != null && secondLine.size() > 0) {
            titleContent.setId(Integer.parseInt(secondLine.get(0).id));
            String text = "";
            // An empty text adds nothing, not even a newline. E.g. "a", "", "c" give "a\nc", while
            // "a", "b", "" give "a\nb\n", which trim reduces to "a\nb".
            for (int j = 0; j < secondLine.size(); j++) {
                TestPaperEntity sEntity = secondLine.get(j);
                text = text + (TextUtils.isEmpty(sEntity.text) ? "" :  sEntity.text + (secondLine.size() - 1 == j ? "" : "\n"));
            }

            titleContent.setText(text.trim());
        }

        return titleLayout;
    }


    /**
     * Returns null for a null header, and callers check for that. The label shows the
     * parentEntity's text when there is one; the content always shows the header's own trimmed
     * text, so header.text must be non-null.
     */
    private View createQuestionView(TestPaperEntity header){
        FrameLayout titleLayout = null;
        if(header != null) {
            titleLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title, null);
            TextView titleName = (TextView) titleLayout.findViewById(R.id.paper_title);
            TextView titleContent = (TextView) titleLayout.findViewById(R.id.paper_content);
            TestPaperEntity tEntity = header.parentEntity;
            if(tEntity != null){
                titleName.setText(tEntity.text.trim());
            }

            titleContent.setText(header.text.trim());
        }

        return titleLayout;
    }

    /**
     * Returns null for null or empty text, and callers check for that before adding; the label
     * view is hidden.
     */
    private View createSmallTitleView(String titleText){
        FrameLayout titleLayout = null;
        if(!TextUtils.isEmpty(titleText)) {
            titleLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_test_pager_title_small, null);
            TextView titleName = (TextView) titleLayout.findViewById(R.id.paper_title_small);
            TextView titleContent = (TextView) titleLayout.findViewById(R.id.paper_content_small);
            titleName.setVisibility(View.GONE);
            titleContent.setText(titleText.trim());
        }

        return titleLayout;
    }

    /**
     * Stacks up to two blocks vertically. The first is an options block, added only when
     * contentList has entries. The second is the main block with the entry's image and its text
     * parsed as HTML.
     */
    private View createContentView(TestPaperEntity item){
        LinearLayout contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        contentContainer.setLayoutParams(marginLayoutParams);

        List<TestPaperEntity> optionList = item.contentList;
        if(optionList != null && optionList.size() > 0) {
            //选项
            ViewGroup contentRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_test_pager_content, null);
            contentRoot.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
            SimpleDraweeView contentImage = (SimpleDraweeView) contentRoot.findViewById(R.id.choice_pic);
            contentImage.setVisibility(View.GONE);
            TextView contentValue = (TextView) contentRoot.findViewById(R.id.paper_content);
            StringBuilder optionText = new StringBuilder();
            for (int j = 0; j < optionList.size(); j++) {
                TestPaperEntity option = optionList.get(j);
                // Option texts are trimmed and joined with newlines, with none after the last;
                // e.g. "A. yes" and "B. no" give "A. yes\nB. no". The block's text view takes the
                // first option's id.
                optionText.append(option.text.trim()).append(j == optionList.size() - 1 ? "" : "\n");
            }
            contentValue.setText(optionText.toString());

            contentValue.setId(Integer.parseInt(optionList.get(0).id));
            contentContainer.addView(contentRoot);
        }

        //题目文本、图片
        ViewGroup contentRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_test_pager_content, null);
        contentRoot.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        SimpleDraweeView contentImage = (SimpleDraweeView) contentRoot.findViewById(R.id.choice_pic);
        String url = "";
        if (!TextUtils.isEmpty(item.picPath)) {
            url = "http://data.testpaper.example" + item.picPath;
        } else if (!TextUtils.isEmpty(item.altPicPath)) {
            url = "http://data.testpaper.example" + item.altPicPath;
        }
        // Without a URL the image view is hidden; otherwise it is loaded and resized to the screen
        // width less 40 dp.
        if(TextUtils.isEmpty(url)){
            contentImage.setVisibility(View.GONE);
        }else {
            contentImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(contentImage, url);
            int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 40.0F);
            loadImageFitWidth(contentImage, url, width);
        }

        TextView rt = (TextView) contentRoot.findViewById(R.id.paper_content);
        rt.setId(Integer.parseInt(item.id));
        // item.text is parsed as HTML, so markup in it shows as formatting rather than as literal
        // tags.
        Spanned spanned = Html.fromHtml(item.text);
        rt.setText(spanned);
        contentContainer.addView(contentRoot);

        return contentContainer;
    }

    /**
     * 按指定宽度加载图片，图片加载完成后按比例调整高度
     */
    public static void loadImageFitWidth(final SimpleDraweeView imageView,
                                         String url, final int imageWidth) {
        // The view's layout parameters are read once here, and the resize updates that same object
        // before setting it back on the view.
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // The anonymous listener passes the image info object it receives to resizeToImage. It
        // logs intermediate results and prints the stack trace of any Throwable it is given.
        com.facebook.drawee.b.c_2 controllerListener = new com.facebook.drawee.b.c_2() {
            @Override
            public void b(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void a(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                resizeToImage(id, (com.facebook.imagepipeline.h.e_2) imageInfo, animatable);
            }

            @Override
            public void b(String id, @Nullable Object imageInfo) {
                logIntermediate(id, (com.facebook.imagepipeline.h.e_2) imageInfo);
            }

            public void logIntermediate(String id, @Nullable com.facebook.imagepipeline.h.e_2 imageInfo) {
                String message = "Intermediate image received";
                Log.d("TAG", message);
            }


            public void resizeToImage(String id, @Nullable com.facebook.imagepipeline.h.e_2 imageInfo, @Nullable Animatable animatable) {
                // Without image info no resize happens, and the view keeps its current size.
                if (imageInfo == null) {
                    return;
                }
                int newImageW = imageInfo.g();
                int newImageH = imageInfo.f();

                // Width is fixed to imageWidth, and height is scaled by newImageH over newImageW;
                // e.g. imageWidth 960 with 400 and 300 gives 960 * 300 / 400 = 720.
                params.width = imageWidth;
                params.height = (int)(imageWidth * newImageH / (float)newImageW);
                imageView.setLayoutParams(params);

            }
        };
        // The chain is given the listener and the parsed URL, and its result becomes the view's
        // controller, so this listener sees that load.
        imageView.setController(((com.facebook.drawee.backends.pipeline.e_2) com.facebook.drawee.backends.pipeline.c_2.a()
                .a(controllerListener))
                .a(Uri.parse(url))
                .k());
    }

    /**
     * The flag picks horizontal or vertical option binding. The choice view sits in a plain
     * LinearLayout wrapper, takes its id from entity.id, and has 8 dp margins on the left, top and
     * right and none at the bottom.
     */
    private View createChoiceView(ChoiceEntity entity, boolean horizontal){
        LinearLayout layout = new LinearLayout(context);
        ListeningChoiceView choiceView = new ListeningChoiceView(context);
        layout.addView(choiceView);
        choiceView.setId(Integer.parseInt(entity.id));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = DensityUtil.dp2px(context, 8.0F);
        layoutParams.setMargins(padding, padding, padding, 0);
        choiceView.setLayoutParams(layoutParams);

        if(horizontal) {
            choiceView.bindHorizontalChoices(entity);
        }else{
            choiceView.bindVerticalChoices(entity);
        }
        return layout;
    }



    /**
     * The listener is read when each render finishes, so only renders that finish after this call
     * notify it; passing null turns the notifications off.
     */
    public void setListener(RenderListener listener) {
        this.listener = listener;
    }
}
