/*
 * Result screen after a reading check. If the session holds goods, a purchase panel replaces the
 * retry/exit/next buttons. The intent's boolean extra decides between a correct image and a list
 * of the read's questions. Each button sets a result code for the caller and finishes. Buying
 * first creates an order through CacheShop, and its success callback opens a pay screen chosen by
 * device brand.
 */
package com.norritia.norritia_kaoxue.view.read;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupDTO;
import com.norritia.norritia_kaoxue.entity.server.read.QuestionGroupsDTO;
import com.norritia.norritia_kaoxue.entity.server.read.ReadInitResult;
import com.norritia.norritia_kaoxue.entity.server.read.ReadListData;
import com.norritia.norritia_kaoxue.entity.server.read.ReadResult;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.read.component.ReadOverseasSimpleQuestion;
import com.norritia.norritia_kaoxue.view.read.component.ReadSimpleQuestion;
import com.norritia.norritia_kaoxue.view.shop.AtyShopOrderHuaweiPay;
import com.norritia.norritia_kaoxue.view.shop.AtyShopOrderPay;

import java.util.List;

/**
 * 泛出国人群
 */
public class AtyReadOverseasCheck extends AbstractAppActivity implements View.OnClickListener {

	/**
	 * Set only in the wrong-answer branch, so it stays null when the answer was correct.
	 */
	private LinearLayout optionContainer;

	//is check enable
	public static boolean isCheckEnabled = true;

	//result
	public static String RESULT_EXTRA_KEY = "checkResult";
	/**
	 * The txt* buttons return these codes; the buy panel's buttons return
	 * AtyReadQuestionCheck.RESULT_EXIT instead.
	 */
	public static int RESULT_EXIT = 1;
	public static int RESULT_NEXT = 2;
	public static int RESULT_RETRY = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_read_overseas_check);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.txtRetry).setOnClickListener(this);
		findViewById(R.id.txtExit).setOnClickListener(this);
		findViewById(R.id.txtNext).setOnClickListener(this);
		buttonGroup = (LinearLayout) findViewById(R.id.btnGroup);
		buyDetailLayout = (LinearLayout) findViewById(R.id.llBuyDetail);
		//buy button

		if(ImageLoader.getInstance().getSession().getGoods() != null) {
			buyDetailLayout.setVisibility(View.VISIBLE);
			buttonGroup.setVisibility(View.INVISIBLE);
			bindBuyView();
		} else {
			buyDetailLayout.setVisibility(View.INVISIBLE);
			buttonGroup.setVisibility(View.VISIBLE);
		}

		//display content according to intent info
		if (getIntent().getBooleanExtra(RESULT_EXTRA_KEY, false)) {
			//correct
			findViewById(R.id.questionScroll).setVisibility(View.GONE);
			findViewById(R.id.correctImage).setVisibility(View.VISIBLE);
		} else {
			//wrong
			findViewById(R.id.questionScroll).setVisibility(View.VISIBLE);
			findViewById(R.id.correctImage).setVisibility(View.GONE);

			optionContainer = (LinearLayout) findViewById(R.id.llOptionContainer);

			ReadResult readResult = ImageLoader.getInstance().getSession().getReadResult();
			// The first pass adds one view per question from groups of type 3 or 4, tagged with
			// the outer group index i. The second pass adds one view per whole group of type 0, 1
			// or 2 with that outer group's tip. So all type 3/4 questions appear before the type
			// 0–2 groups, and other types are not shown.
			for (int i = 0; i < readResult.getQuestionGroupsDto().size(); i++) {
				List<QuestionGroupDTO> questionGroups = readResult.getQuestionGroupsDto().get(i).getQuestionGroupDto();
				for (int j = 0; j < questionGroups.size(); j++) {
					if (questionGroups.get(j).getType() == 3 || questionGroups.get(j).getType() == 4) {
						List<QuestionGroupDTO.Question> questions = questionGroups.get(j).getQuestions();
						for (int k = 0; k < questions.size(); k++) {
							QuestionGroupDTO.Question question = questions.get(k);
							optionContainer.addView(new ReadSimpleQuestion(this, i, question));
						}
					}
				}
			}

			for (QuestionGroupsDTO questionGroupsDTO : readResult.getQuestionGroupsDto()) {
				for (QuestionGroupDTO questionGroup : questionGroupsDTO.getQuestionGroupDto()) {
					if (questionGroup.getType() == 0 ||
							questionGroup.getType() == 2 ||
							questionGroup.getType() == 1) {
						optionContainer.addView(new ReadOverseasSimpleQuestion(this, questionGroup, questionGroupsDTO.getTip()));
					}
				}
			}
		}
	}

	private void bindBuyView() {
		// Runs only when the session has goods; the panel fields are bound here and nowhere else.
		goods = ImageLoader.getInstance().getSession().getGoods();
		priceButton = (FrameLayout) findViewById(R.id.flPrice);
		priceButton.setOnClickListener(this);
		buyButton = (FrameLayout) findViewById(R.id.flBuy);
		buyButton.setOnClickListener(this);
		exitButton = (FrameLayout) findViewById(R.id.flExit);
		exitButton.setOnClickListener(this);

		priceText = (TextView) findViewById(R.id.txtPrice);
		priceText.setText("" + goods.getPrice());
		priceBg = (ImageView) findViewById(R.id.typePriceBg);
		// Pay type 0 shows the money icon; any other value shows the credits icon.
		priceBg.setBackgroundResource(goods.getPayType() == 0? R.drawable.icon_shop_money:R.drawable.icon_shop_credits);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		optionContainer = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			// The price button acts exactly like the panel's exit button.
			case R.id.flPrice:
				this.setResult(AtyReadQuestionCheck.RESULT_EXIT);
				AtyReadOverseasCheck.this.finish();
				break;
			case R.id.flExit:
				this.setResult(AtyReadQuestionCheck.RESULT_EXIT);
				AtyReadOverseasCheck.this.finish();
				break;
			//buy
			case R.id.flBuy:
				// The order request is started and the activity stays until the success callback
				// opens the pay screen with this activity as context and finishes it.
				createOrder();
				// The result code is set at once, so the caller sees an exit whenever the success
				// callback finishes the activity.
				AtyReadOverseasCheck.this.setResult(AtyReadQuestionCheck.RESULT_EXIT);
				break;

			//next
			case R.id.txtNext:
				// Finds the current read in the session list and takes the following entry's
				// number. For example, with reads A, B, C the current B gives C, and the last
				// entry, C, gives DEFAULT_READNO. If nothing matches, nextReadNo keeps its earlier
				// value.
				List<ReadListData> readListDatas = ImageLoader.getInstance().getSession().getReadList().getDatas();
				for(int i=0;i<readListDatas.size();i++){
					if(ImageLoader.getInstance().getSession().getReadResult().getReadNo().longValue() == readListDatas.get(i).getReadNo().longValue()){
						if(i+1<readListDatas.size()){
							nextReadNo = readListDatas.get(i+1).getReadNo();
							break;
						}else{
							nextReadNo = ReadInitResult.DEFAULT_READNO;
						}
					}
				}
				this.setResult(RESULT_NEXT, new Intent().putExtra("readNo", nextReadNo));
				AtyReadOverseasCheck.this.finish();
				break;

			//retry
			case R.id.txtRetry:
				this.setResult(RESULT_RETRY);
				AtyReadOverseasCheck.this.finish();
				break;

			//exit
			case R.id.txtExit:
				// The loading view is shown just before finishing.
				showLoading();
				this.setResult(RESULT_EXIT);
				AtyReadOverseasCheck.this.finish();
				break;
		}
	}

	/**
	 * Shows loading and asks CacheShop to create an order for the session goods with their pay
	 * type. onComplete hides the loading view. A non-null success result opens the pay screen and
	 * finishes this activity.
	 */
	private void createOrder() {
		showLoading();
		ICacheCallback iCacheCallback = new ICacheCallback() {

			@Override
			public void onSuccess(Object resultData) {
				handleOrderSuccess((OrderData) resultData);
			}

			@Override
			public void onError(Object failData) {
				handleOrderError((OrderData) failData);
			}

			@Override
			public void onComplete(Object cacheData) {
				hideOrderLoading((OrderData) cacheData);
			}

			public void handleOrderSuccess(OrderData resultData) {
				if (resultData != null) {
					// Upper-casing the brand makes the match independent of letter case.
					if((getBeans().getDeviceBrand().toUpperCase()).equals("HUAWEI")){
						AtyShopOrderHuaweiPay.start(AtyReadOverseasCheck.this, resultData);
					}else{
						AtyShopOrderPay.start(AtyReadOverseasCheck.this, resultData);
					}
					finish();
				}
			}

			public void handleOrderError(OrderData failData) {

			}

			public void hideOrderLoading(OrderData cacheData) {
				hideLoading();
			}

		};

		getCacheData(CacheShop.class).reqCreateOrder(iCacheCallback, 1, goods.getGoodsId(), null, goods.getPayType());
	}

	@Override
	public boolean onBack() {
		return false;
	}

	/**
	 * Buy-panel views, bound only in bindBuyView.
	 */
	private LinearLayout buyDetailLayout;
	private FrameLayout priceButton;
	private FrameLayout buyButton;
	private FrameLayout exitButton;
	private LinearLayout buttonGroup;

	private TextView priceText;
	private ImageView priceBg;

	private GoodsData goods;
	/**
	 * Set by the next button and returned under the "readNo" extra.
	 */
	private Long nextReadNo;
	 
}
