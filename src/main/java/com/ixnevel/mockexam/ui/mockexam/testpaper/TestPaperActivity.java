/*
 * Runs one timed exam paper from loading to hand-in. onCreate reads the task and paper ids and
 * builds the renderer, then calls start(). start() fetches the resume point, view() fetches the
 * paper JSON, and onPaper parses it, begins the audio download, flattens the paper into questions,
 * picks the starting position and sets the clock. When the downloads finish, the task is marked
 * started; its callback shows the question and begins one-second ticks on the main handler.
 * Answers gather in record on every move, and submit() sends them, then publish() closes the
 * screen with RESULT_OK.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.ixnevel.corelib.core.DownloadManager;
import com.ixnevel.corelib.core.http.CacheRequestHelper;
import com.ixnevel.corelib.core.http.callback.ResultCallback2;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.util.DialogHelper;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.api.MediaPlayerManager;
import com.ixnevel.mockexam.api.request.ExamRepository;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.testpager.TestPaperEntity;
import com.ixnevel.mockexam.utils.PaperDownloadHelper;
import com.ixnevel.mockexam.utils.TestPaperParser;
import com.ixnevel.mockexam.utils.TimeFormatter;
import com.ixnevel.mockexam.widget.ListeningChoiceView;
import com.singsound.mrouter.session.AppConfig;
import com.singsound.mrouter.session.RecordPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The test-paper screen: starts the task, loads and flattens the paper, fetches its audio, shows one
 * question at a time with the paper's time running down, and hands the answers in.
 */
public class TestPaperActivity extends Activity implements TestPaperRenderer.RenderListener {
    /**
     * Intent extra keys: start() writes both and onCreate reads them back; a missing extra leaves
     * the id null in every request.
     */
    public static final String TASK_ID = "task_id";
    public static final String PAGER_ID = "pager_id";

    /**
     * Holds the paper request from view() and the chained stream from StartTestTaskCallback, so
     * that onDestroy can cancel both at once.
     */
    final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The same list instance goes to the renderer in onCreate, so onPaper clears and refills it
     * rather than assigning a new list.
     */
    final List<TestPaperEntity> questions = new ArrayList<>();
    /**
     * Answers to send with submit(), keyed by child question id or by a choice view's id; a later
     * answer for the same key replaces the earlier one.
     */
    final Map<String, String> record = new HashMap<>();
    /**
     * Runs the one-second tick and the posted download task on the UI thread;
     * removeCallbacksAndMessages(null) in submit and onDestroy stops all of it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String taskId;
    private String pagerId;
    /**
     * Id of the question to resume at; null when the start response carries no last problem.
     */
    private String lastProblemId;
    TestPaperEntity paper;
    /**
     * Index into questions of the screen on view; show() changes it only after a bounds check.
     */
    int position;
    /**
     * Paper length in seconds, e.g. totalTime 30 minutes gives 1800; 0 turns the clock off.
     */
    int totalSeconds;
    /**
     * Counts down from totalSeconds; totalSeconds - remaining is the time reported on hand-in.
     */
    int remaining;
    /**
     * Set while a hand-in is in flight or done; it blocks a second submit and stops the tick, and
     * it is cleared again on a failed request so the student can retry.
     */
    boolean submitted;
    private Runnable pendingAction;
    private TestPaperRenderer renderer;
    private TextView titleView;
    private TextView timeView;

    /**
     * Uses request code 0; the caller sees RESULT_OK only after publish succeeds.
     */
    public static void start(Activity activity, String taskId, String pagerId) {
        activity.startActivityForResult(new Intent(activity, TestPaperActivity.class).putExtra(TASK_ID, taskId).putExtra(PAGER_ID, pagerId), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper);
        taskId = getIntent().getStringExtra(TASK_ID);
        pagerId = getIntent().getStringExtra(PAGER_ID);
        titleView = (TextView) findViewById(R.id.tp_title);
        timeView = (TextView) findViewById(R.id.tp_time);
        renderer = new TestPaperRenderer(this, (FrameLayout) findViewById(R.id.tp_container), questions);
        renderer.setListener(this);
        // One shared listener serves all four buttons.
        View.OnClickListener click = ActivityClickListener.create(this);
        for (int id : new int[]{R.id.tp_play, R.id.tp_prev, R.id.tp_next, R.id.tp_submit}) {
            findViewById(id).setOnClickListener(click);
        }
        // Must run last: its callbacks end in show(), which needs titleView and renderer already
        // set.
        start();
    }

    @Override
    protected void onDestroy() {
        // Pending ticks and posted tasks are dropped first so none run after this point; then
        // requests are cancelled and playback stopped.
        handler.removeCallbacksAndMessages(null);
        compositeDisposable.dispose();
        MediaPlayerManager.getInstance().play(false, null);
        super.onDestroy();
    }

    /**
     * Shared by start() and view(); the token comes from the session config on each call.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        params.put("task_id", taskId);
        params.put("pager_id", pagerId);
        return params;
    }

    /** examination/task/start: where the student left off. */
    void start() {
        CacheRequestHelper<StartTestPagerEntity> helper = new CacheRequestHelper<>(this);
        helper.setObservable(ExamRepository.getInstance().startTestPager(params()));
        helper.setCallback(new ResultCallback2<StartTestPagerEntity>() {
            public void onSuccess(StartTestPagerEntity entity) {
                // A null response or one with no last problem gives null, so the paper opens
                // wherever findPaperIndex puts a null id.
                lastProblemId = entity == null || entity.lastProblem == null ? null : entity.lastProblem.id;
                view();
            }

            public void onFailure(String code, String message, boolean network) {
                // Any failure closes the screen instead of showing a paper with no resume point.
                onLoadFailed(code, network);
            }
        });
        helper.subscribe();
    }

    /** examination/pager/view: the paper itself, parsed and flattened into questions. */
    void view() {
        // Failures have no code and count as network errors; the subscription goes into
        // compositeDisposable so onDestroy can cancel it.
        compositeDisposable.add(ExamRepository.getInstance().getPagerView(params()).subscribe(json -> onPaper(json),
                error -> onLoadFailed("", true)));
    }

    void onPaper(String json) {
        paper = TestPaperParser.parse(json);
        // A paper that cannot be parsed is reported as a non-network failure and closes the
        // screen.
        if (paper == null) {
            onLoadFailed("", false);
            return;
        }
        // The audio of every section, collected before the converter drops each section's header node.
        PaperDownloadHelper.startPaperDownload(this, Collections.singletonList(paper), 0, new DownloadManager.DownloadCallback() {
            // A failed file is only logged; playCurrent then streams that file from the data URL
            // because no local copy exists.
            public void onError(int errorCode, String errorMessage, FileDownloadEntity entity) {
                Log.w("TestPaperActivity", "download failed: " + entity.fileUrl);
            }

            public void onFinished(FileDownloadEntity entity) {
            }

            public void onAllFinished(ArrayList<FileDownloadEntity> entityList) {
                // Posted to the main handler so the follow-up runs on the UI thread; an empty list
                // passes null.
                handler.post(TestPaperDownloadTask.create(TestPaperActivity.this, entityList.isEmpty() ? null : entityList.get(0)));
            }
        });
        // Clearing first keeps a repeated view() from duplicating every question.
        questions.clear();
        new QuestionListConverter(paper, questions).convert();
        for (TestPaperEntity q : questions) {
            prepare(q);
        }
        // show() ignores an index outside the list, so the value found here is used only if it is
        // in range.
        position = PaperDownloadHelper.findPaperIndex(lastProblemId, questions);
        // Minutes to seconds, e.g. 20 becomes 1200; with no pager both values are 0 and
        // runScheduledTask returns at once.
        totalSeconds = paper.pager == null ? 0 : paper.pager.totalTime * 60;
        remaining = totalSeconds;
    }

    /** The converter links questions under its names; the renderer reads them under its own. */
    private static void prepare(TestPaperEntity q) {
        if (q == null) {
            return;
        }
        // Copies each converter field into the name the renderer reads; nothing is computed.
        q.type = q.questionType;
        q.itemType = q.nodeType;
        // headerEntity wins over groupEntity; firstLine then points at the same object.
        q.header = q.headerEntity != null ? q.headerEntity : q.groupEntity;
        q.titleEntity = q.sectionEntity;
        q.firstLine = q.header;
        // childList wins over subQuestions, and groupMaterials over materials.
        q.subItems = q.childList != null ? q.childList : q.subQuestions;
        q.subEntities = q.groupMaterials != null ? q.groupMaterials : q.materials;
        // Only direct children get itemType from nodeType; deeper levels are left as they are.
        for (List<TestPaperEntity> list : new List[]{q.children, q.subItems}) {
            if (list != null) {
                for (TestPaperEntity c : list) {
                    if (c != null) {
                        c.itemType = c.nodeType;
                    }
                }
            }
        }
    }

    /** The audio is in: the task is marked started (completed 0) before the clock runs. */
    void onAudioReady() {
        // The current question's type, or 0 for an empty paper; StartTestTaskCallback emits it on
        // its stream.
        int code = questions.isEmpty() ? 0 : questions.get(position).questionType;
        CacheRequestHelper<String> helper = new CacheRequestHelper<>(this);
        // Time "0" and completed "0" with an empty answer map record the start of the task, not a
        // hand-in.
        helper.setObservable(ExamRepository.getInstance().submitTask(AppConfig.getInstance().getAccessToken(), taskId, "0", "0",
                new HashMap<String, String>()));
        // chain is true, so the question-type stream runs on success.
        helper.setCallback(new StartTestTaskCallback(this, true, code));
        helper.subscribe();
    }

    void onTestTaskStarted() {
        // The first tick is one second after the question appears, and each tick schedules the
        // next.
        show(position);
        handler.postDelayed(ActivityRunnableThree.create(this), 1000);
    }

    /** Listening choice questions open with their recording. */
    void handleChoiceQuestions() {
        playCurrent();
    }

    /** One second of the paper's time; at zero the paper is handed in. */
    void runScheduledTask() {
        // Returning without rescheduling ends the clock for good once handed in, or when the paper
        // has no time limit.
        if (submitted || totalSeconds <= 0) {
            return;
        }
        // E.g. remaining 5 becomes 4, is shown, and another tick is queued; remaining 1 becomes 0
        // and the paper is handed in.
        remaining--;
        timeView.setText(TimeFormatter.formatClock(remaining));
        if (remaining <= 0) {
            Toast.makeText(this, R.string.tp_time_up, Toast.LENGTH_SHORT).show();
            submit();
        } else {
            handler.postDelayed(ActivityRunnableThree.create(this), 1000);
        }
    }

    void runPendingAction() {
        // Cleared before running, so an action that queues a new one is not wiped, and an action
        // that throws is not run again.
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    /** Shows the current question again. */
    void update() {
        show(position);
    }

    void show(int index) {
        // Makes Prev on the first question and Next on the last one do nothing; position keeps its
        // value.
        if (index < 0 || index >= questions.size()) {
            return;
        }
        position = index;
        TestPaperEntity q = questions.get(index);
        // E.g. index 2 of 10 with title "Reading" shows "3/10  Reading"; a null title leaves only
        // the counter.
        titleView.setText((index + 1) + "/" + questions.size() + "  " + (q.title == null ? "" : q.title));
        renderer.renderItem(index);
    }

    @Override
    public void onItemRendered(TestPaperEntity entity, View view) {
        // Only logs the rendered question.
        Log.w("TestPaperActivity", "rendered " + entity.id);
    }

    /** The answers on screen go into the record: a tapped option by its choice view's id, a filled blank by its row. */
    void saveAnswer() {
        // Without questions, get(position) below would fail.
        if (questions.isEmpty()) {
            return;
        }
        // Walks the whole container, so every choice view on screen is read, not only those of the
        // current question.
        collectChoices(findViewById(R.id.tp_container));
        TestPaperEntity q = questions.get(position);
        // subItems first, then children: an id found in both keeps the children's answer. Empty
        // answers are skipped so they never erase one already stored.
        for (List<TestPaperEntity> list : new List[]{q.subItems, q.children}) {
            if (list != null) {
                for (TestPaperEntity c : list) {
                    if (c != null && !TextUtils.isEmpty(c.answer)) {
                        record.put(c.id, c.answer);
                    }
                }
            }
        }
    }

    /**
     * Depth-first walk that stops descending at a ListeningChoiceView; other leaf views are
     * ignored.
     */
    private void collectChoices(View view) {
        if (view instanceof ListeningChoiceView) {
            String answer = ((ListeningChoiceView) view).getCurrentItemEntity().answer;
            if (!TextUtils.isEmpty(answer)) {
                // Keyed by the view's numeric id as text, e.g. 42 becomes "42", not by a question
                // id.
                record.put(String.valueOf(view.getId()), answer);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectChoices(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    void move(int step) {
        // Saves before show() replaces the screen, so answers are kept even when the step is out
        // of range and nothing moves.
        saveAnswer();
        show(position + step);
    }

    void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.tp_next) {
            move(1);
        } else if (id == R.id.tp_prev) {
            move(-1);
        } else if (id == R.id.tp_play) {
            playCurrent();
        } else if (id == R.id.tp_submit) {
            // Hand-in first asks for confirmation; the two buttons take actions built by the
            // create helpers.
            new AlertDialog.Builder(this).setMessage(R.string.tp_submit_ask)
                    .setPositiveButton(R.string.tp_submit, TestPaperDialogPositiveAction.create(this))
                    .setNegativeButton(android.R.string.cancel, TestPaperDialogNegativeAction.create(this)).show();
        }
    }

    /** The question's own recording, from the download folder when it is there. */
    void playCurrent() {
        if (questions.isEmpty()) {
            return;
        }
        TestPaperEntity q = questions.get(position);
        // A question with a header and no recording of its own plays the header's recording.
        TestPaperEntity source = q.header != null && TextUtils.isEmpty(q.soundEng) ? q.header : q;
        // soundEng wins over soundEngPieces; if both are empty nothing plays.
        String url = !TextUtils.isEmpty(source.soundEng) ? source.soundEng : source.soundEngPieces;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Looks up the file name after the last '/', e.g. "a/b/c.mp3" gives "c.mp3"; with no '/'
        // the whole url is used.
        File local = new File(RecordPaths.getMockExamRecordDir(this) + url.substring(url.lastIndexOf('/') + 1));
        // The downloaded copy plays if it exists; otherwise the url is streamed from the data
        // server base.
        MediaPlayerManager.getInstance().play(true, local.exists() ? local.getPath() : AppConfig.getInstance().getDataUrl() + url);
    }

    /** examination/task with completed 1 and the record, then examination/task/publish. */
    void submit() {
        if (submitted) {
            return;
        }
        // Set before the request so a second tap, or the timer, during the request is ignored.
        submitted = true;
        saveAnswer();
        // Stops the clock so remaining cannot change after the time is read below.
        handler.removeCallbacksAndMessages(null);
        // Seconds used, e.g. 1800 total with 600 left gives "1200"; with no time limit it is "0".
        String time = String.valueOf(totalSeconds - remaining);
        CacheRequestHelper<String> helper = new CacheRequestHelper<>(this);
        helper.setObservable(ExamRepository.getInstance().submitTask(AppConfig.getInstance().getAccessToken(), taskId, time, "1", record));
        helper.setCallback(new ResultCallback2<String>() {
            public void onSuccess(String result) {
                publish();
            }

            public void onFailure(String code, String message, boolean network) {
                // Allows another try; the clock stays stopped because its callbacks were removed
                // above.
                submitted = false;
            }
        });
        helper.subscribe();
    }

    void publish() {
        // Publish needs only the task id besides the token.
        Map<String, String> options = new HashMap<>();
        options.put("task_id", taskId);
        CacheRequestHelper<PublishEntity> helper = new CacheRequestHelper<>(this);
        helper.setObservable(ExamRepository.getInstance().publishTask(AppConfig.getInstance().getAccessToken(), options));
        helper.setCallback(new ResultCallback2<PublishEntity>() {
            public void onSuccess(PublishEntity entity) {
                Toast.makeText(TestPaperActivity.this, R.string.tp_submitted, Toast.LENGTH_SHORT).show();
                // Tells the screen that opened this one, through start(), that the paper went in.
                setResult(RESULT_OK);
                finish();
            }

            public void onFailure(String code, String message, boolean network) {
                // A later submit() sends the answers again before publishing once more.
                submitted = false;
            }
        });
        helper.subscribe();
    }

    void onLoadFailed(String code, boolean network) {
        Log.w("TestPaperActivity", "load failed " + code + " network " + network);
        Toast.makeText(this, R.string.tp_load_failed, Toast.LENGTH_SHORT).show();
        // Every load failure closes the screen after the toast.
        finish();
    }

    /** A countdown value for a question: shown on its view; at zero the next question comes. */
    void onCountdown(TestPaperEntity entity, View view, Integer left) {
        // Views that are not TextViews get no text, but the advance check below still runs.
        if (view instanceof TextView) {
            ((TextView) view).setText(TimeFormatter.formatClock(left));
        }
        // Only the countdown of the question on screen moves on when it reaches zero; others just
        // update their text, and a null value never advances.
        if (left != null && left <= 0 && !questions.isEmpty() && entity == questions.get(position)) {
            move(1);
        }
    }

    void showEntity(TestPaperEntity entity) {
        // A question not in the list changes nothing, and nothing is saved.
        int index = questions.indexOf(entity);
        if (index >= 0) {
            saveAnswer();
            show(index);
        }
    }

    static void loadFailed(TestPaperActivity a, String code, boolean network) { a.onLoadFailed(code, network); }
    /**
     * next moves first, so play starts the new current question; with both false nothing happens.
     */
    static void moveAndPlay(TestPaperActivity a, boolean play, boolean next) {
        if (next) a.move(1);
        if (play) a.playCurrent();
    }
    /**
     * These three forward a click to onButtonClick.
     */
    static void access$6200(TestPaperActivity a, View v) { a.onButtonClick(v); }
    static void access$6300(TestPaperActivity a, View v) { a.onButtonClick(v); }
    static void access$12300(TestPaperActivity a, View v) { a.onButtonClick(v); }
    /**
     * These forward a countdown to onCountdown; parameter order differs, and the extra entity in
     * access$7200 is not used.
     */
    static void access$6400(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$6600(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$6800(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$6900(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$7000(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$7200(TestPaperActivity a, TestPaperEntity e, TestPaperEntity e2, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$7400(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$7600(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$7700(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$7800(TestPaperActivity a, View v, TestPaperEntity e, Integer i) { a.onCountdown(e, v, i); }
    static void access$8000(TestPaperActivity a, View v, TestPaperEntity e, Integer i) { a.onCountdown(e, v, i); }
    static void access$8800(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$8900(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$9000(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$9100(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$9300(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$9500(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$9600(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$9700(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$9900(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$10000(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$10100(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$10200(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$10300(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$11000(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$11100(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$12400(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$12500(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$12600(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$13200(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$13300(TestPaperActivity a, View v, TestPaperEntity e, Integer i) { a.onCountdown(e, v, i); }
    static void access$13700(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    static void access$13800(TestPaperActivity a, TestPaperEntity e, View v, Integer i) { a.onCountdown(e, v, i); }
    /**
     * These show the countdown in the paper's time view.
     */
    static void access$6500(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$6700(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$7100(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$7300(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$7900(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$8100(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$9200(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$9800(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$10400(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$11200(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$11300(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    static void access$11400(TestPaperActivity a, TestPaperEntity e, Integer i) { a.onCountdown(e, a.timeView, i); }
    /**
     * Passes a null entity with the time view.
     */
    static void access$9400(TestPaperActivity a, Integer i) { a.onCountdown(null, a.timeView, i); }
    /**
     * Both only log the value.
     */
    static void access$13600(Integer i) { Log.w("TestPaperActivity", "step " + i); }
    static void access$14000(Integer i) { Log.w("TestPaperActivity", "step " + i); }
    static void access$7500(TestPaperActivity a, TestPaperEntity e, View v, int i) { a.onCountdown(e, v, i); }
    /**
     * One clock tick, as runScheduledTask.
     */
    static void access$8200(TestPaperActivity a) { a.runScheduledTask(); }
    /**
     * Each jumps to the given question; access$15900 also plays it when play is true.
     */
    static void access$8300(TestPaperActivity a, TestPaperEntity e) { a.showEntity(e); }
    static void access$10500(TestPaperActivity a, TestPaperEntity e) { a.showEntity(e); }
    static void access$11600(TestPaperActivity a, TestPaperEntity e) { a.showEntity(e); }
    static void access$13100(TestPaperActivity a, View v, TestPaperEntity e) { a.showEntity(e); }
    static void access$15900(TestPaperActivity a, TestPaperEntity e, boolean play, View v) {
        a.showEntity(e);
        if (play) a.playCurrent();
    }
    static void access$8400(TestPaperActivity a) { a.submit(); }
    static void access$8600(TestPaperActivity a) { a.saveAnswer(); }
    static void access$8700(TestPaperActivity a) { a.move(1); }
    static void access$11500(TestPaperActivity a) { a.move(1); }
    static void access$11700(TestPaperActivity a) { a.move(-1); }
    static void access$10600(TestPaperActivity a) { a.playCurrent(); }
    static void access$11900(TestPaperActivity a) { a.playCurrent(); }
    static void access$13500(TestPaperActivity a) { a.playCurrent(); }
    /**
     * Both stop playback; access$13400 pauses instead.
     */
    static void access$10700(TestPaperActivity a) { MediaPlayerManager.getInstance().play(false, null); }
    static void access$13900(TestPaperActivity a) { MediaPlayerManager.getInstance().play(false, null); }
    static void access$13400(TestPaperActivity a) { MediaPlayerManager.getInstance().pausePlaying2(); }
    static void access$10900(TestPaperActivity a) { a.update(); }
    static void access$15500(TestPaperActivity a) { a.update(); }
    static void access$12000(TestPaperActivity a) { a.submit(); }
    static void access$12800(TestPaperActivity a) { a.publish(); }
    static void access$15600(TestPaperActivity a) { a.view(); }
    static void access$12900(TestPaperActivity a) { a.finish(); }
    static void access$15800(TestPaperActivity a) { a.finish(); }
    /**
     * Replaces the counter title from show(), e.g. position 0, name "Part" and label "A" give "1.
     * Part A".
     */
    static void access$12100(TestPaperActivity a, String name, int position, String label) { a.titleView.setText((position + 1) + ". " + name + " " + label); }
    static void access$15100(TestPaperActivity a, int position, String title) { a.titleView.setText((position + 1) + ". " + title); }
    /**
     * Shows the score in the time view, e.g. 85.0 as "85.0"; a running clock writes over it on its
     * next tick.
     */
    static void access$12200(TestPaperActivity a, double score) { a.timeView.setText(String.valueOf(score)); }
    /**
     * Both store the answer under the entity id; text is not used.
     */
    static void access$12700(TestPaperActivity a, String answer, String text, TestPaperEntity e) { a.record.put(e.id, answer); }
    static void access$15400(TestPaperActivity a, String answer, String text, TestPaperEntity e) { a.record.put(e.id, answer); }
    /**
     * The entity is not used; this begins the start-task request.
     */
    static void access$15200(TestPaperActivity a, FileDownloadEntity entity) { a.onAudioReady(); }
    static void access$15300(TestPaperActivity a, View v, int x, int y) { v.scrollTo(x, y); }
    /**
     * Dialog handlers close the dialog before acting, so a follow-up that shows a new dialog or
     * finishes the screen starts clean.
     */
    static void access$14100(TestPaperActivity a, DialogInterface d, int which) { d.dismiss(); a.finish(); }
    static void access$14200(DialogInterface d, int which) { d.dismiss(); }
    static void access$14300(TestPaperActivity a, DialogInterface d, int which) { d.dismiss(); a.view(); }
    static void access$14400(TestPaperActivity a, DialogInterface d, int which) { d.dismiss(); a.start(); }
    static void access$14500(TestPaperActivity a, DialogInterface d, int which) { d.dismiss(); a.submit(); }
    static void access$14600(TestPaperActivity a, DialogInterface d, int which) { d.dismiss(); a.move(1); }
    static void access$14700(TestPaperActivity a, DialogInterface d, int which) { d.dismiss(); a.playCurrent(); }
    static void access$14800(TestPaperActivity a, DialogInterface d, int which) { d.dismiss(); a.finish(); }
    static void access$14900(TestPaperActivity a, DialogInterface d, int which) { d.dismiss(); a.submit(); }
    static void access$15000(TestPaperActivity a, DialogInterface d, int which) { d.dismiss(); }

    /**
     * Callback for the start-test-task request; chain decides whether a follow-up stream runs on
     * success, and code is the value that stream emits.
     */
    static class StartTestTaskCallback implements ResultCallback2<String> {
        /**
         * The screen whose shared disposables and methods the callback uses.
         */
        final TestPaperActivity activity;
        /**
         * Whether onSuccess runs the question-type stream.
         */
        final boolean chain;
        /**
         * Value the stream emits once, the current question type from onAudioReady.
         */
        final int code;

        StartTestTaskCallback(TestPaperActivity activity, boolean chain, int code) {
            this.activity = activity;
            this.chain = chain;
            this.code = code;
        }

        @Override
        public void onSuccess(String result) {
            // The progress dialog is closed first on either outcome.
            DialogHelper.dismissProgress();
            Log.w("TestPaperActivity", "startTestTask onSuccess: " + result);
            if (this.chain) {
                // The stream emits code once, runs the page-count consumer on one scheduler, then the
                // score consumer on another; the disposable is kept so onFailure can dispose it.
                this.activity.compositeDisposable.add(Observable.just(Integer.valueOf(this.code)).observeOn(Schedulers.computation()).doOnNext(TestPaperPageCountConsumer.create(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(TestPaperScoreConsumer.create(this)));
            }

            // Called whether or not chain is set, after the dialog is dismissed.
            this.activity.onTestTaskStarted();
        }

        // Bodies of the two stream consumers created in onSuccess.
        static void handleQuestionType(StartTestTaskCallback callback, Integer step) {
            // Only step 106 triggers choice handling; other values are ignored.
            if (step.intValue() == 106) {
                callback.activity.handleChoiceQuestions();
            }
        }

        /**
         * Both flags are false, so the question neither changes nor plays; step is not used.
         */
        static void stayOnQuestion(StartTestTaskCallback callback, Integer step) {
            TestPaperActivity.moveAndPlay(callback.activity, false, false);
        }

        @Override
        public void onFailure(String code, String message, boolean flag) {
            Log.d("TestPaperActivity", "startTestTask onFailure: " + code + "  message: " + message);
            // Disposing the shared container cancels any chained stream still pending and makes later
            // additions to it be disposed at once.
            this.activity.compositeDisposable.dispose();
            DialogHelper.dismissProgress();
            // Closes the screen, since the paper cannot run without a started task.
            TestPaperActivity.loadFailed(this.activity, code, flag);
        }
    }
}
