/*
 * Shows a confirmation screen for buying or gifting one shop item, with rows for quantity, price,
 * delivery address and gift recipient. launch stores the goods and the gift flag in static fields
 * before starting the activity, so each instance reads whatever the most recent launch set.
 * initData binds the views and hides the optional rows, then initRequestData loads the addresses,
 * takes the first as the default and calls updateGoodsInfo, which reveals rows from the goods
 * flags and works out the quantity cap and the price. Tapping the buy area goes to submitOrder or
 * submitGiveOrder by the gift flag, and both hand the created order to a pay screen.
 * onActivityResult reads an address or recipient that the list screens left in CacheShop.
 */
package com.norritia.norritia_kaoxue.view.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norritia.norritia_kaoxue.R;
import com.norritia.norritia_kaoxue.appdata.ImageLoader;
import com.norritia.norritia_kaoxue.entity.ICacheCallback;
import com.norritia.norritia_kaoxue.entity.cache.CacheShop;
import com.norritia.norritia_kaoxue.entity.server.secretmsg.AttentionData;
import com.norritia.norritia_kaoxue.entity.server.shop.AddressData;
import com.norritia.norritia_kaoxue.entity.server.shop.GoodsData;
import com.norritia.norritia_kaoxue.entity.server.shop.OrderData;
import com.norritia.norritia_kaoxue.view.AbstractAppActivity;

import java.math.BigDecimal;

/**
 * 确认订单页面
 */
public class AtyShopConfirmOrder extends AbstractAppActivity implements View.OnClickListener{

    /**
     * 商品信息
     */
    private static GoodsData goods;

    /**
     * 是否是赠送
     */
    private static boolean gift;

    private ImageButton backButton;

    /**
     * 商品名称
     */
    private TextView goodsNameText;

    /**
     * 选中数量
     */
    private TextView quantityText;

    /**
     * 默认地址
     */
    private TextView addressText;

    /**
     * 商品价格
     */
    private TextView goodsPriceText;

    /**
     * 赠送人姓名
     */
    private TextView giveUserNameText;

    /**
     * 订单价格
     */
    private TextView orderCostText;

    /**
     * 选择赠送人布局
     */
    private LinearLayout chooseUserLayout;

    /**
     * 赠送人布局
     */
    private RelativeLayout giveUserLayout;

    /**
     * 包邮类型
     */
    private TextView postTypeText;

    /**
     * Shown only when the goods needs an address; tapping it opens the address list, whose choice
     * comes back through onActivityResult.
     */
    private RelativeLayout addressLayout;

    private View giveUserLine;

    private ImageView subButton;

    private ImageView addButton;

    /**
     * 购买按钮布局
     */
    private FrameLayout buyLayout;

    private ImageView goodsImage;

    /**
     * 页面支付方式图标
     */
    private ImageView goodsTypeIcon;

    /**
     * 初始化数量
     */
    private int quantity = 1;

    /**
     * Upper bound for the + button, set in updateGoodsInfo; it stays 0 until the address request
     * succeeds, so + only shows the limit tip before then.
     */
    private int maxQuantity;

    /**
     * 全局价格保存
     */
    private double totalPrice;

    /**
     * The first server address or the one picked in the address list; null makes submitOrder send
     * id 0, or open the address list when the goods needs an address.
     */
    private AddressData address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        setContentView( R.layout.aty_shop_confirm_order );

        this.backButton = (ImageButton)findViewById( R.id.btnBack );
        this.backButton.setOnClickListener( this );

        this.goodsNameText = (TextView)findViewById( R.id.txtName );
        this.quantityText = (TextView)findViewById( R.id.txtNum );
        this.addressText = (TextView)findViewById( R.id.txtAddress );
        this.goodsPriceText = (TextView)findViewById( R.id.txtGoodsPrice );
        this.giveUserNameText = (TextView)findViewById( R.id.txtGiveUserName );
        this.postTypeText = (TextView)findViewById( R.id.txtPostType );
        this.giveUserLayout = (RelativeLayout)findViewById( R.id.rlGiveUserName );
        this.giveUserLine = findViewById( R.id.giveUserNameLine );
        this.chooseUserLayout = (LinearLayout)findViewById( R.id.llChooseUser );
        this.buyLayout = (FrameLayout)findViewById( R.id.flBuy );
        this.goodsImage = (ImageView)findViewById( R.id.imgView );
        this.subButton = (ImageView)findViewById( R.id.imgSub );
        this.addButton = (ImageView)findViewById( R.id.imgAdd );
        this.orderCostText = (TextView)findViewById( R.id.orderCost );
        this.addressLayout = (RelativeLayout) findViewById(R.id.rlAddress);
        this.goodsTypeIcon = (ImageView) findViewById(R.id.iconGoodsType);

        giveUserNameText.setText("");
        this.buyLayout.setOnClickListener( this );
        this.chooseUserLayout.setOnClickListener( this );
        this.subButton.setOnClickListener( this );
        this.addButton.setOnClickListener( this );
        this.addressLayout.setOnClickListener( this );

        // The optional rows start hidden and are only revealed by updateGoodsInfo once the
        // addresses have loaded.
        this.addressText.setVisibility(View.GONE);
        this.addressLayout.setVisibility( View.GONE );
        this.giveUserLayout.setVisibility( View.GONE );
        this.giveUserLine.setVisibility( View.GONE );
        quantityText.setText(String.valueOf( quantity ) );

    }

    @Override
    protected void initRequestData() {
        super.initRequestData();

        showLoading();
        // On error only a toast is shown and updateGoodsInfo never runs, so the name, image and
        // price stay empty.
        this.getCacheData( CacheShop.class ).reqAddresses( new ICacheCallback<Void>() {
            @Override
            public void onComplete( Void data ) {
                hideLoading();
            }

            @Override
            public void onSuccess( Void data ) {
                CacheShop cacheShop = getCacheData( CacheShop.class );
                // An empty address list leaves address null rather than failing.
                if( cacheShop.getAddressDatas().size() > 0 ) {
                    address = cacheShop.getAddressDatas().get( 0 );
                }
                updateGoodsInfo();
            }

            @Override
            public void onError( Void data ) {
                Toast.makeText( AtyShopConfirmOrder.this, "访问服务器失败,请返回重新访问", Toast.LENGTH_SHORT ).show();
            }
        } );
    }

    /**
     * 显示商品信息
     */
    private void updateGoodsInfo() {
        if( goods.getGift() == 1 ) {
            //判断商品是否可以赠送
            giveUserLayout.setVisibility( View.VISIBLE );
            giveUserLine.setVisibility( View.VISIBLE );
        }
        if( !TextUtils.isEmpty( goods.getName() ) ) {
            goodsNameText.setText( goods.getName().toString() );
        }

        //判断商品是否需要收货地址
        if( goods.getNeedAddress() == 0 ) {
            addressText.setVisibility( View.GONE );
            addressLayout.setVisibility( View.GONE );
        } else {
            addressText.setVisibility( View.VISIBLE );
            addressLayout.setVisibility( View.VISIBLE );
        }

        //是否是赠送操作
        if( gift ) {
            giveUserLayout.setVisibility( View.VISIBLE );
            giveUserLine.setVisibility( View.VISIBLE );
        } else {
            giveUserLayout.setVisibility( View.GONE );
            giveUserLine.setVisibility( View.GONE );

            //判断是否能被领取
            buyLayout.setVisibility( View.VISIBLE );
            // Buying is hidden once the taken count reaches or passes the limit, e.g. limit 5 and
            // taken 5; in gift mode the buy area keeps its visibility.
            if( goods.getLimitCount() == goods.getTakenCount() || goods.getLimitCount() < goods.getTakenCount() )
                buyLayout.setVisibility( View.GONE );
        }

        // The cap is the remaining allowance, lowered to the stock: limit 5, taken 2, stock 1
        // gives 3 and then 1. It can be 0 or negative when the limit is used up.
        maxQuantity = goods.getLimitCount() - goods.getTakenCount();
        //判定商品剩余数量是否小于限购数量
        if( maxQuantity > goods.getStock() ) {
            maxQuantity = goods.getStock();
        }

        if( !TextUtils.isEmpty( goods.getUrl() ) ) {
            ImageLoader.getInstance().load( new ImageLoader.ImageRequest( goods.getUrl(), goodsImage) );
        } else {
            goodsImage.setImageResource(R.drawable.head_male);
        }

        //有默认地址的情况下,初始化界面
        if( address != null ) {
            // Recipient and phone are split by two spaces, then a line break; location, detail and
            // zip code are joined with no separator.
            addressText.setText( address.getRecipient() + "  " + address.getPhone() + "\n" + address.getLocation() + address.getDetailed() + address.getZipCode());
        }

        if( goods.getPostType() ) {
            postTypeText.setText( "该商品包邮" );
        } else {
            postTypeText.setText( "该商品不包邮" );
        }
        // Price is recomputed for the quantity currently shown in the quantity field, so it stays
        // in step after returning from the address list.
        updatePrice( quantity );

        // The shared default address is cleared after each use, so onActivityResult only refreshes
        // when a list screen has set a new one.
        CacheShop.getInstance().setAddressDefault( null );
    }

    /**
     * 提交商品订单
     */
    private void submitOrder() {
        // 0 is the id sent when there is no address and the goods does not need one.
        int addressId = 0;
        if( address != null ) {
            addressId = address.getAddressId();
        } else {
            if( goods.getNeedAddress() == 1 ) {
                // No order is created here; the user must pick an address and tap buy again.
                AtyShopAddressList.launch( this );
                return;
            }
        }

        showLoading();
        // Sends quantity, goods id, address id and pay type; a null order or an error leaves this
        // screen open with no message.
        this.getCacheData( CacheShop.class ).reqCreateOrder( new ICacheCallback<OrderData>() {
            @Override
            public void onComplete( OrderData data ) {
                hideLoading();
            }

            @Override
            public void onSuccess( OrderData data ) {
                if( data != null ) {
                    // The device brand is upper-cased and compared to one brand string to choose
                    // between the two pay screens; this screen finishes either way.
                    if( getBeans().getDeviceBrand().toUpperCase().equals( "HUAWEI" )) {
                        AtyShopOrderHuaweiPay.start( AtyShopConfirmOrder.this, data );
                    }else {
                        AtyShopOrderPay.start( AtyShopConfirmOrder.this, data );
                    }
                    finish();
                }
            }

            @Override
            public void onError( OrderData data ) {
            }
        }, quantity, goods.getGoodsId(), addressId, goods.getPayType());
    }

    /**
     * Price and icon only change when ImageLoader reports a current request; otherwise both price
     * texts keep their earlier values.
     */
    private void updatePrice( int quantity ) {
        //更新图片
        if( ImageLoader.getInstance().getCurrent() != null ) {
            if( goods.getPayType() == OrderData.PAYTYPE_CREDITS ) {
                // Credit prices are multiplied with no rounding.
                totalPrice = goods.getScorePrice() * quantity;
                goodsTypeIcon.setImageResource( R.drawable.icon_goods_type_credit );
            } else {
                totalPrice = quantity * goods.getPrice();
                // Cash totals are rounded half up to two decimals, so 3 × 19.99 shows 59.97
                // despite double error.
                totalPrice = new BigDecimal( totalPrice ).setScale( 2, BigDecimal.ROUND_HALF_UP ).doubleValue();
                goodsTypeIcon.setImageResource( R.drawable.icon_goods_type_cash );
            }
            orderCostText.setText( String.valueOf( totalPrice) );
            goodsPriceText.setText( String.valueOf( totalPrice ) );
        }
    }

    /**
     * 提交赠送订单
     */
    private void submitGiveOrder() {
        //判断用户是否选择赠送人,未选择则跳转赠送人列表页面
        String userName=giveUserNameText.getText().toString();
        // The shown name, not the cached user, decides whether a recipient is chosen; empty opens
        // the recipient list.
        if(userName.length()==0){
            AtyShopGiveUserList.launch( this );
        }else {
            // A name can be shown while the cache holds no user, in which case the user is asked
            // to choose again.
            AttentionData user = CacheShop.getInstance().getGiveUserInfoData();
            if( user == null ) {
                Toast.makeText( this, "请选择赠送人", Toast.LENGTH_LONG ).show();
                AtyShopGiveUserList.launch( this );
            } else {
                showLoading();
                // Sends recipient number, quantity, goods id and pay type; no address is sent for
                // gifts.
                this.getCacheData( CacheShop.class ).reqGiveGift( new ICacheCallback<OrderData>() {
                    @Override
                    public void onComplete( OrderData data ) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess( OrderData data ) {
                        if( data != null ) {
                            if( getBeans().getDeviceBrand().toUpperCase().equals( "HUAWEI" )) {
                                AtyShopOrderHuaweiPay.start( AtyShopConfirmOrder.this, data );
                            }else {
                                AtyShopOrderPay.start( AtyShopConfirmOrder.this, data );
                            }
                            finish();
                        }

                    }

                    @Override
                    public void onError( OrderData data ) {

                    }
                }, user.getUserNo(), quantity, goods.getGoodsId(), goods.getPayType() );
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.btnBack:
                finish();
                break;

            // 点击立即购买按钮
            case R.id.flBuy:
                if( gift ) {
                    submitGiveOrder();
                } else {
                    submitOrder();
                }
                break;

            // 点击 -
            case R.id.imgSub:
                // Minus stops at 1; the price is recomputed even when the quantity is unchanged.
                if( quantity > 1 ) {
                    quantity --;
                    quantityText.setText( String.valueOf( quantity ) );
                }
                updatePrice(quantity);
                break;

            // 点击 +
            case R.id.imgAdd:
                // Checks run in order: the fixed 99 cap, then equality with stock, then
                // maxQuantity. With maxQuantity 3, stock 10 and quantity 3, only the third check
                // fires and shows tip10. The first two return before updatePrice.
                if( quantity == 99 ) {
                    Toast.makeText( this, R.string.shopOrderTip12, Toast.LENGTH_SHORT ).show();
                    return;
                }
                if( quantity == goods.getStock() ) {
                    Toast.makeText( this, R.string.shopOrderTip11, Toast.LENGTH_SHORT ).show();
                    return;
                }
                if( quantity < maxQuantity ) {
                    quantity ++;
                    quantityText.setText( String.valueOf( quantity ) );
                } else {
                    Toast.makeText( this, R.string.shopOrderTip10, Toast.LENGTH_SHORT ).show();
                }
                updatePrice(quantity);
                break;

            // 点击选择赠送人
            case R.id.llChooseUser:
                AtyShopGiveUserList.launch( this );
                break;

            // 点击收货地址
            case R.id.rlAddress:
                AtyShopAddressList.launch( this );
                break;
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Runs for any returning screen; updateGoodsInfo then clears the default again.
        if( CacheShop.getInstance().getAddressDefault() != null ) {
            address = CacheShop.getInstance().getAddressDefault();
            updateGoodsInfo();
        }
        /*
            返回选择赠送人的页面, 判断用户是否选择了赠送人
         */
        if( requestCode == 1088 ) {
            //没有选择赠送人时清空显示
            if( CacheShop.getInstance().getGiveUserInfoData() == null ) {
                giveUserNameText.setText("");
            } else {
                // This text is what submitGiveOrder checks before reading the cached user.
                giveUserNameText.setText( CacheShop.getInstance().getGiveUserInfoData().getName() );
            }
        }
    }

    /**
     * activity跳转
     * @param activity 来源页面
     * @param goods 商品
     * @param gift 是否是赠送
     */
    public static void launch( Activity activity, GoodsData goods, boolean gift ) {
        // Static so the new instance can read them; a later launch overwrites them for any open
        // instance.
        AtyShopConfirmOrder.goods = goods;
        AtyShopConfirmOrder.gift = gift;
        // Started for a result with request code 1086.
        activity.startActivityForResult( new Intent( activity, AtyShopConfirmOrder.class ), 1086 );
    }
}
