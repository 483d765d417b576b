/*
 * Shows the mud levels in a grid once their resources are ready, and opens a selected level.
 * initData shows a loading indicator and asks a MudResourceDownloader to preload the cached
 * MudResult. Its onReady callback sorts the levels, fills the grid and enables item clicks. A
 * click looks up the level id for the grid position, loads that level with MudLoadTask and, on
 * success, starts AtyMudLoading.
 */
package com.norritia.norritia_kaoxue.game.mud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.MyPullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.game.mud.adapter.AdapterMud;
import com.norritia.norritia_kaoxue.game.mud.entity.MudLevel;
import com.norritia.norritia_kaoxue.game.mud.entity.MudResult;
import com.norritia.norritia_kaoxue.game.mud.task.MudLoadTask;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.MediaPlayerMgr;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import java.util.Collections;
import java.util.List;

public class AtyMudList extends AbstractAppActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private MyPullToRefreshGridView mudGrid;

    private MudResourceDownloader mudLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btnStart:
                AtyMud.start(this);
                break;

            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        setContentView(R.layout.aty_mud_list);
        this.findViewById(R.id.btnBack).setOnClickListener(this);

        this.mudGrid = (MyPullToRefreshGridView) this.findViewById(R.id.mudList);

        showLoading();

        // Created once per activity instance, so a repeated initData reuses the same downloader
        // and callback.
        if(mudLoader == null){
            mudLoader = new MudResourceDownloader(new MudResourceDownloader.LoadCallback(){
                @Override
                public void onComplete() {
                }

                @Override
                public void onProgress(int now, int total) {
                }

                // ready to show list
                @Override
                public void onReady() {
                    hideLoading();
                    // Item clicks are enabled only here, so taps made before the resources are
                    // ready do nothing.
                    mudGrid.setOnItemClickListener(AtyMudList.this);
                    
                    List<MudLevel> levels = ImageLoader.getInstance().getData().getMudResult().getLevels();
                    // Sorts the cached list in place by MudLevel's own ordering, so the stored
                    // result keeps the sorted order too.
                    Collections.sort(levels);

                    mudGrid.setAdapter(new AdapterMud(AtyMudList.this, levels));
                    // Pull-to-refresh is turned off; the grid is filled only by this callback.
                    mudGrid.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            });
        }

        mudLoader.preload(ImageLoader.getInstance().getData().getMudResult());
    }

    @Override
    protected void onStop() {
        MediaPlayerMgr.getInstance().stopMp();
        super.onStop();
    }

    public static void launch(Context context)
    {
        Intent intent = new Intent(context, AtyMudList.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MudResult mr = ImageLoader.getInstance().getData().getMudResult();
        // Nothing happens when no result is cached or it has no level ids.
        if(mr != null && mr.getLevelIds().size() != 0){
            // The grid position indexes getLevelIds directly, and the stored value is unboxed from
            // Integer.
            int levelId = (Integer) ImageLoader.getInstance().getData().getMudResult().getLevelIds().get(position);
            showLoading();
            new MudLoadTask(0, new BaseTask.CallbackNoticeView<Void, Boolean>(){
                @Override
                public void refreshView(int i, Boolean result)
                {
                    hideLoading();
                    // Only a true result starts the loading screen; this list stays open
                    // underneath it.
                    if(result != null && result.booleanValue())
                    {
                        AtyMudLoading.start(AtyMudList.this);
                    }
                }

                @Override
                public void onProgressUpdate(int i, Void[] values){}

            }, levelId);
        }
    }
}
