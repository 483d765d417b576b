/*
 * Lists users who can be chosen as gift recipients, either a follow list loaded by
 * AttentionListTask or a keyword search through CacheShop, in a pull-to-refresh list.
 * initRequestData replaces the list with the follow list; searchUser queries with the search text
 * and a user-number cursor, replacing on a fresh search and appending on a paged one. The loading
 * flag allows one request at a time, and searching records which source the list holds so header
 * and footer pulls reload the same source. Every path that gets a result ends the pull through
 * replaceUsers, appendUsers or onRefreshComplete2. Back clears the chosen recipient in CacheShop
 * before finishing.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.task.secretmsg.AttentionListTask;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.secretmsg.AttentionData;
import com.norritia.norritia_kaoxue.support.service.BaseTask;
import com.norritia.norritia_kaoxue.support.utils.KeyboardUitls;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;
import com.norritia.norritia_kaoxue.view.component.EditTextWidthTips;
import com.norritia.norritia_kaoxue.view.shop.adapter.AdapterShopGiveUser;

import java.util.List;

/**
 * 显示所有的赠送用户人选列表
 */
public class AtyShopGiveUserList extends AbstractAppActivity implements View.OnClickListener, View.OnKeyListener {

    /**
     * Enter in this box starts a fresh search, or reloads the follow list when empty.
     */
    private EditTextWidthTips searchInput;

    private MyPullToRefreshListView listView;

    private AdapterShopGiveUser adapter;

    /**
     * 搜索结果列表
     */
    private List<AttentionData> users;

    /**
     * 分页搜索用的用户no
     */
    private Long lastUserNo;

    /**
     * 是否正在加载中
     */
    private boolean loading = false;

    /**
     * 是否在搜索中
     */
    private boolean searching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();

        setContentView( R.layout.aty_give_user_list );
        findViewById( R.id.btnBack ).setOnClickListener( this );
        searchInput = (EditTextWidthTips) findViewById( R.id.txtSearch );
        searchInput.setOnKeyListener( this );

        listView = (MyPullToRefreshListView) findViewById(R.id.pullRefreshList);
        // Header pulls reload from the start; footer pulls load the next search page or reload the
        // follow list.
        listView.setMode( PullToRefreshBase.Mode.BOTH );
        listView.getLoadingLayoutProxy( false, true ).setPullLabel( getString( R.string.refreshlvFooter1 ) );
        listView.getLoadingLayoutProxy( false, true ).setRefreshingLabel( getString( R.string.refreshlvFooter2 ) );
        listView.getLoadingLayoutProxy( false, true ).setReleaseLabel( getString( R.string.refreshlvFooter3 ) );
        listView.getLoadingLayoutProxy( true, false ).setPullLabel( getString( R.string.refreshlvHeader1 ) );
        listView.getLoadingLayoutProxy( true, false ).setRefreshingLabel( getString( R.string.refreshlvHeader2 ) );
        listView.getLoadingLayoutProxy( true, false ).setReleaseLabel( getString( R.string.refreshlvHeader3 ) );

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // When isNoReFreshing is false the pull is ended at once and nothing is requested.
                if( listView.isNoReFreshing() ) {
                    // Taken before the request: if a request was already running, the new call
                    // returns early and the pull must be ended here, as it must when no request
                    // started.
                    boolean wasLoading = loading;
                    if (listView.isHeaderShown()) {
                        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        if( searching )
                        {
                            // Resetting the cursor makes the search restart and replace the list.
                            lastUserNo = null;
                            searchUser();

                        }else {
                            initRequestData();
                        }
                        listView.setStatusUp();
                    } else if (listView.isFooterShown()) {
                        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        listView.setStatusDown();
                        if( searching )
                        {
                            // An empty last page sends no request, so no further page is loaded.
                            if( users != null && !users.isEmpty() )
                            {
                                // The cursor is taken from the last item of the last search
                                // result, and the result is appended to the list.
                                lastUserNo = users.get( users.size() - 1 ).getUserNo();
                                searchUser();
                            }

                        } else {
                            // Outside a search the footer pull reloads the whole follow list, not
                            // a next page.
                            initRequestData();
                        }

                    }
                    // When no new request was sent, the pull is ended here.
                    if( wasLoading || !loading )
                        listView.onRefreshComplete2();
                }else {
                    listView.onRefreshComplete();
                }
            }
        });

        adapter = new AdapterShopGiveUser( this );
        listView.setAdapter( adapter );
    }


    @Override
    protected void initRequestData() {
        super.initRequestData();

        // A second call while one request runs does nothing.
        if( !loading ) {
            loading = true;
        } else {
            return;
        }
        showLoading();
        // Cleared so later pulls reload the follow list instead of the search.
        searching = false;
        new AttentionListTask( 0, new BaseTask.ITaskCallback<List<AttentionData>>() {
            @Override
            public void onComplete( int state, List<AttentionData> users ) {
                loading = false;
                hideLoading();
                // A null result keeps the old list and only ends the pull.
                if( users == null ) {
                    listView.onRefreshComplete2();
                    return;
                }
                replaceUsers( users );
            }
        });
    }

    private void searchUser() {
        // Fewer than two characters shows a tip and sends nothing; loading stays false.
        if( searchInput.getVal().length() < 2 ) {
            Toast.makeText( this, R.string.classInviteErrTip1, Toast.LENGTH_SHORT ).show();
            return;
        }

        if( !loading ) {
            loading = true;
        } else {
            return;
        }
        showLoading();
        searching = true;
        // Fixed when the request is sent, so a cursor change before the reply does not alter
        // replace or append.
        final boolean append = lastUserNo != null;
        this.getCacheData( CacheShop.class ).reqUserSearch( new ICacheCallback<List<AttentionData>>() {
            @Override
            public void onComplete( List<AttentionData> data ) {
                loading = false;
                hideLoading();
            }

            @Override
            public void onSuccess( List<AttentionData> data ) {
                if( data == null ) {
                    listView.onRefreshComplete2();
                    return;
                }
                // Holds only this page, which the footer pull uses for its cursor; the adapter
                // holds all pages.
                users = data;
                if( append ) {
                    appendUsers( users );
                } else {
                    replaceUsers( users );
                }
            }

            @Override
            public void onError( List<AttentionData> data ) {
                listView.onRefreshComplete2();
            }
        }, searchInput.getVal(), lastUserNo );
    }

    /**
     * Clears the adapter data first; appendUsers then refreshes the view and ends the pull.
     */
    private void replaceUsers( List<AttentionData> users ) {
        adapter.getDatas().clear();
        appendUsers( users );
    }

    private void appendUsers( List<AttentionData> users ) {
        adapter.getDatas().addAll( users );
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete2();
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.btnBack:
                // Clearing the recipient makes AtyShopConfirmOrder blank the shown name on return.
                CacheShop.getInstance().setGiveUserInfoData( null );
                finish();
                break;
        }
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event ) {
        if( KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN )
        {
            // 按下回车键，隐藏键盘
            KeyboardUitls.closeInputMethod( this, searchInput );

            // Both branches reset paging: the follow list replaces the list, and the search starts
            // with a null cursor.
            if (TextUtils.isEmpty(searchInput.getVal())) {
                initRequestData();
            } else {
                lastUserNo = null;
                searchUser();
            }
            // Returning true consumes the enter key so the box gets no further handling.
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
    }

    public static void launch( Activity activity ) {
        // 1088 is the request code AtyShopConfirmOrder checks before reading the chosen recipient.
        activity.startActivityForResult( new Intent( activity, AtyShopGiveUserList.class ), 1088 );
    }
}
