/*
 * Shows one goods item: its price header, an image banner, long detail images, a horizontal list
 * of similar goods, and favorite, share, coupon and floating-heart actions. Data starts from the
 * intent extras, then comes from ApiService calls whose callbacks fill the views, so initView must
 * run before initData, which writes into the views initView looks up. The page keeps goodsStack as
 * its own back stack. Tapping a similar item pushes it and reruns initData. The back key, the
 * close area and a 1003 coupon error pop it and either redisplay the previous item or close the
 * page. currentGoods, goodsDetail, couponBean and picList are shared between the loaders and the
 * click handlers.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.BusProvider;
import com.brabenia.ssk.common.ResponseParser;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.adapter.GoodsParticularsAdapter;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.BannerImageLoader;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.api.FavoritesStore;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.bean.CouponBean;
import com.brabenia.ssk.bean.DetailBean;
import com.brabenia.ssk.bean.GoodsDataBean;
import com.brabenia.ssk.bean.GoodsDetailBean;
import com.brabenia.ssk.bean.TaobaoGoodsDetail;
import com.brabenia.ssk.bean.UserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tyrantgit.widget.HeartLayout;

/**
 * 商品详情页面
 */
public class GoodsParticularsActivity extends BaseActivity implements View.OnClickListener {
    private Banner banner;
    private ScrollView scrollView;
    private RecyclerView recyclerView;
    /**
     * Item on screen. It is null when the intent carried no goods object; the requests then use
     * goodsId and numIid from the extras instead.
     */
    private CommonGoodsBean.DataBean currentGoods;
    /**
     * Set by loadGoodsDetail only when neither id is -1; favorites, sharing and the fallback
     * picture use it when currentGoods is null.
     */
    private GoodsDetailBean.DataBean goodsDetail;
    /**
     * Images of the item on screen. Each item switch resets it to an empty list, so the share
     * button does nothing until loadGoodsDetail fills it again.
     */
    private List<String> picList;
    /**
     * Drives the favorite icon and text, and which branch a favorite click takes; it stays false
     * when currentGoods is null.
     */
    private boolean isFavorite;
    private TextView titleView, couponPriceView, newPriceView, oldPriceView, salesView, vipCommissionView, shopperCommissionView, commissionView, sollectStatusView, getCouponView;
    private ImageView errorImageView, sollectImageView;
    private LinearLayout sollectLayout, statusCommissionLayout;
    private RelativeLayout finishLayout;
    private RelativeLayout sollectContainer;
    private ViewGroup detailLayout;
    /**
     * Null until loadCoupon succeeds. Sharing, the coupon button and the commission stored with a
     * favorite all read it, and each checks it for null first.
     */
    private CouponBean couponBean;
    private SeekBar seekBar;
    /**
     * Fallback ids from the intent extras, used only while currentGoods is null.
     */
    private String goodsId;
    private String numIid;
    private HeartLayout heartLayout;
    private Random random = new Random();
    /**
     * A single timer thread for the whole page runs the heart task. onDestroy cancels it, and
     * after that it accepts no new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Non-null exactly while hearts are being added; the heart container click toggles it.
     */
    private TimerTask heartTask;

    /**
     * All three callbacks are empty; initListener registers this on the seek bar.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Empty page callbacks that initListener registers on the banner.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    // goods opened on this page, the last one is the one on screen
    private List<CommonGoodsBean.DataBean> goodsStack = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_particulars;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The goods object, num_iid and id all come from the intent; either the object or the two
        // ids identify the item to load.
        Intent intent = getIntent();
        currentGoods = (CommonGoodsBean.DataBean) intent.getSerializableExtra("goods");
        numIid = intent.getExtras().getString("num_iid");
        goodsId = intent.getExtras().getString("id");
        // Only a passed goods object starts the stack. When the page opens from ids alone the
        // stack stays empty, so the first pop finishes the page.
        if (currentGoods != null) {
            goodsStack.add(currentGoods);
        }
        detailLayout = findViewById(R.id.activity_goods_particulars_ll_detail);
        scrollView = findViewById(R.id.activity_goods_particulars_sv);
        statusCommissionLayout = findViewById(R.id.activity_goods_particulars_ll_status_commission);
        getCouponView = findViewById(R.id.activity_goods_particulars_get_coupon);
        sollectStatusView = findViewById(R.id.activity_goods_particulars_sollect_status);
        sollectLayout = findViewById(R.id.activity_goods_particulars_ll_sollect);
        sollectContainer = findViewById(R.id.activity_goods_particulars_rl_sollect);
        recyclerView = findViewById(R.id.activity_commodity_particulars_rv);
        finishLayout = findViewById(R.id.activity_goods_particulars_rl_finish);
        titleView = findViewById(R.id.activity_goods_particulars_title);
        sollectImageView = findViewById(R.id.activity_goods_particulars_iv_sollect);
        commissionView = findViewById(R.id.activity_goods_particulars_commission);
        couponPriceView = findViewById(R.id.activity_goods_particulars_coupon_price);
        vipCommissionView = findViewById(R.id.activity_goods_particulars_vip_commission);
        shopperCommissionView = findViewById(R.id.activity_goods_particulars_shopper_commission);
        seekBar = findViewById(R.id.activity_goods_particulars_sb);
        newPriceView = findViewById(R.id.activity_goods_particulars_new_price);
        errorImageView = findViewById(R.id.activity_goods_particulars_error_iv);
        oldPriceView = findViewById(R.id.activity_goods_particulars_old_price);
        salesView = findViewById(R.id.activity_goods_particulars_sales);
        banner = findViewById(R.id.activity_goods_particulars_banner);
        heartLayout = findViewById(R.id.heart_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the heart task so it no longer posts to views of a destroyed page.
        timer.cancel();
    }

    /**
     * Picks a random opaque color for each new heart; each channel comes from nextInt(255).
     */
    private int randomColor() {
        int r = random.nextInt(255);
        int g = random.nextInt(255);
        int b = random.nextInt(255);
        return Color.rgb(r, g, b);
    }

    @Override
    public void initData() {
        // Runs again on every item switch and after login, so each step below resets or refills
        // the views for the current currentGoods.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // The stored favorites are only written to the log here.
        List<GoodsDataBean> list = FavoritesStore.getAll();
        if (list != null) {
            for (GoodsDataBean goodsDataBean : list) {
                Logger.log(goodsDataBean.toString());
            }
        }
        if (currentGoods != null) {
            // An item counts as a favorite when FavoritesStore finds an entry with its id. The
            // icon and label are then set to match.
            isFavorite = FavoritesStore.find(currentGoods.getId()) != null;
            if (isFavorite) {
                sollectImageView.setImageResource(R.drawable.sollect_select);
                sollectStatusView.setText("已收藏");
            } else {
                sollectImageView.setImageResource(R.drawable.sollect_normal);
                sollectStatusView.setText("收藏");
            }
            // Items with id -1 get no similar list; loadGoodsDetail also parses them as
            // TaobaoGoodsDetail.
            if (currentGoods.getId() != -1) {
                loadLikeList();
            }
            titleView.setText(currentGoods.getShort_title());
            couponPriceView.setText("券 ¥" + currentGoods.getCoupon_money());
            newPriceView.setText("¥ " + formatPrice(currentGoods.getNow_price()));
            // Shop type "C" picks the first price label; any other value picks the second.
            oldPriceView.setText((currentGoods.getShop_type().equals("C") ? "淘宝" : "天猫") + "价 ¥" + formatPrice(currentGoods.getOrg_price()));
            salesView.setText("月销量 " + currentGoods.getSales_num());
        }
        // Fills the header with its own data; detail images load alongside it.
        loadGoodsDetail();
        // The commission request needs a logged-in user; onActivityResult calls initData again
        // after login so it runs then.
        if (isLoggedIn) {
            loadCoupon();
        }
        loadDetailImages();
    }

    @Override
    protected void initListener() {
        // Sets up the banner's image loader and circle indicator, then routes every clickable area
        // to onClick.
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new BannerImageLoader());
        banner.setOnPageChangeListener(pageChangeListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        sollectLayout.setOnClickListener(this);
        sollectContainer.setOnClickListener(this);
        commissionView.setOnClickListener(this);
        finishLayout.setOnClickListener(this);
        getCouponView.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    /**
     * Requests coupon and commission data with the stored token, the item's num_iid and the user
     * id, which is "0" when no user is loaded.
     */
    private void loadCoupon() {
        ApiService.fetchCoupon((String) SharedPrefs.get(this, "token", ""), currentGoods == null ? numIid : currentGoods.getNum_iid(),
                currentUser == null ? "0" : currentUser.getUser_id() + "", new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.log("高效转链onSuccess   " + response);
                        // The parsed result is kept in couponBean for the share, coupon and
                        // favorite actions.
                        couponBean = new Gson().fromJson(response, CouponBean.class);
                        vipCommissionView.setText("会员佣金：¥" + couponBean.getData().getVip_commission());
                        shopperCommissionView.setText("店主佣金：¥" + couponBean.getData().getShopper_commission());
                        // Level 1 highlights the vip commission and offers it on the share button.
                        // Any other level highlights the shopper commission instead.
                        if (couponBean.getData().getUser_level() == 1) {
                            commissionView.setText("分享赚¥" + couponBean.getData().getVip_commission());
                            // setFlags replaces all paint flags with strike-through plus
                            // anti-alias, marking the commission that does not apply to this user.
                            shopperCommissionView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            shopperCommissionView.setTextColor(Color.parseColor("#989494"));
                            vipCommissionView.setTextColor(Color.parseColor("#ff3b1b"));
                        } else {
                            commissionView.setText("分享赚¥" + couponBean.getData().getShopper_commission());
                            vipCommissionView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            vipCommissionView.setTextColor(Color.parseColor("#989494"));
                            shopperCommissionView.setTextColor(Color.parseColor("#ff3b1b"));
                        }
                        // The commission row becomes visible only after a successful response.
                        statusCommissionLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Logger.log("高效转链onFail   " + errorMessage);
                        int code = ResponseParser.getCode(errorMessage);
                        Logger.log("code   " + code);
                        // Code 1003 pops the current item exactly as the back key does. The
                        // previous item is redisplayed from the top, or the page finishes when the
                        // stack is empty.
                        if (code == 1003) {
                            Logger.log("finish");
                            goodsStack.remove(currentGoods);
                            if (goodsStack.size() > 0) {
                                currentGoods = goodsStack.get(goodsStack.size() - 1);
                                picList = new ArrayList<>();
                                initData();
                                scrollView.scrollTo(0, 0);
                            } else {
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the long detail images for the item into detailLayout, one full-width ImageView per
     * URL.
     */
    private void loadDetailImages() {
        ApiService.fetchItemDesc(currentGoods == null ? numIid :
                        currentGoods.getNum_iid(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // The images are read in onFailure; onSuccess leaves the page unchanged.
                    @Override
                    public void onFailure(String errorMessage) {
                        // the JSON payload is wrapped: drop the first 9 characters and the last one
                        List<String> images;
                        try {
                            // The message needs at least 10 characters. With exactly 10, the
                            // substring is empty, Gson returns null, and getData throws; the catch
                            // below then leaves the page unchanged.
                            String substring = errorMessage.substring(9, errorMessage.length() - 1);
                            images = new Gson().fromJson(substring, DetailBean.class).getData().getImages();
                        } catch (RuntimeException e) {
                            // 不是详情图的应答（如网络错误的短消息）
                            return;
                        }
                        if (images != null && images.size() > 0) {
                            // Old images are cleared only when a non-empty list arrived, so an
                            // item with no images keeps the previous item's detail views.
                            detailLayout.removeAllViews();
                            for (String image : images) {
                                Logger.log(image);
                                ImageView imageView = new ImageView(context);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                imageView.setLayoutParams(layoutParams);
                                imageView.setAdjustViewBounds(true);
                                // Values without an http prefix get "https:" in front, so a value
                                // starting with "//" becomes an https URL. NO_CACHE makes Picasso
                                // skip its memory cache for these large images.
                                if (image.startsWith("https") || image.startsWith("http")) {
                                    Picasso.get().load(image).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);
                                } else {
                                    Picasso.get().load("https:" + image).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);
                                }
                                detailLayout.addView(imageView);
                            }
                        }
                    }
                });

    }

    /**
     * 加载商品详情
     */
    private void loadGoodsDetail() {
        // The id is taken from currentGoods when present, otherwise from the intent's "id" extra;
        // num_iid is chosen the same way.
        final String goodsIdStr = currentGoods == null ? goodsId : currentGoods.getId() + "";
        ApiService.fetchGoodsDetail(goodsIdStr, currentGoods == null ? numIid : currentGoods.getNum_iid(), new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.log("商品详情" + response);
                // When the requested id or the returned "id" is -1, the response is read as
                // TaobaoGoodsDetail and only its pictures are used. Otherwise it is read as
                // GoodsDetailBean, which also refreshes the header texts.
                if (Integer.parseInt(goodsIdStr) == -1 || ResponseParser.getInt(response, "id") == -1) {
                    TaobaoGoodsDetail taobaoGoodsDetail = new Gson().fromJson(response, TaobaoGoodsDetail.class);
                    picList = taobaoGoodsDetail.getData().getPic_list();
                    showImages(picList);
                } else {
                    goodsDetail = new Gson().fromJson(response, GoodsDetailBean.class).getData();
                    titleView.setText(goodsDetail.getShort_title());
                    couponPriceView.setText("券 ¥" + goodsDetail.getCoupon_money());
                    newPriceView.setText("¥ " + formatPrice(goodsDetail.getNow_price()));
                    oldPriceView.setText((goodsDetail.getShop_type().equals("C") ? "淘宝" : "天猫") + "价 ¥" + formatPrice(goodsDetail.getOrg_price()));
                    salesView.setText("月销量 " + goodsDetail.getSales_num());
                    picList = goodsDetail.getPic_list();
                    showImages(picList);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(String errorMessage) {
                Logger.log("商品详情" + errorMessage);
            }
        });
    }

    /**
     * Picks how pictures are shown. More than one URL goes into the auto-playing banner. Exactly
     * one goes into errorImageView with the banner hidden. None makes errorImageView show the
     * item's pic_url.
     */
    private void showImages(List<String> images) {
        if (images != null && images.size() > 0) {
            if (images.size() > 1) {
                banner.setVisibility(View.VISIBLE);
                errorImageView.setVisibility(View.GONE);
                // The seek bar range is the image count, so 3 images give a max of 3.
                seekBar.setMax(images.size());
                banner.setImages(images);
                banner.isAutoPlay(true);
                banner.start();
            } else {
                banner.setVisibility(View.GONE);
                errorImageView.setVisibility(View.VISIBLE);
                Picasso.get().load(images.get(0)).into(errorImageView);
            }
        } else {
            errorImageView.setVisibility(View.VISIBLE);
            // The fallback picture prefers currentGoods, then goodsDetail. When both are null,
            // Picasso is given a null path.
            Picasso.get().load(currentGoods != null ? currentGoods.getPic_url() : goodsDetail != null ? goodsDetail.getPic_url() : null).into(errorImageView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks goodsStack. Only when the popped item was the last one does the
        // activity handle back itself.
        boolean handled = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goodsStack.remove(currentGoods);
            if (goodsStack.size() > 0) {
                currentGoods = goodsStack.get(goodsStack.size() - 1);
                picList = new ArrayList<>();
                initData();
                scrollView.scrollTo(0, 0);
                // Returning true consumes the key so the page stays open on the previous item.
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 加载喜欢 商品
     */
    private void loadLikeList() {
        // Fills the horizontal list with similar goods. Tapping one pushes it onto goodsStack and
        // redraws the whole page for it from the top.
        ApiService.fetchSimilarGoods(currentGoods == null ? goodsId : currentGoods.getId() + "", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.log("猜你喜欢商品" + response);
                final List<CommonGoodsBean.DataBean> goods = new Gson().fromJson(response, CommonGoodsBean.class).getData();
                if (goods != null && goods.size() > 0) {
                    GoodsParticularsAdapter adapter = new GoodsParticularsAdapter(context, goods);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new GoodsParticularsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The tapped item becomes current before initData runs, so every
                            // loader requests the new item.
                            currentGoods = goods.get(position);
                            goodsStack.add(goods.get(position));
                            picList = new ArrayList<>();
                            initData();
                            scrollView.scrollTo(0, 0);
                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(String errorMessage) {
                Logger.log("猜你喜欢商品" + errorMessage);
            }
        });
    }

    /**
     * Parses the price string and formats it with grouping and at most two decimals, so "1234.5"
     * gives "1,234.5" and "12.00" gives "12". A null or non-numeric string throws from
     * Double.parseDouble.
     */
    private String formatPrice(String s) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###.##");
        return decimalFormat.format(Double.parseDouble(s));
    }

    @Override
    public void onClick(View v) {
        // Favorites, sharing and coupons need a login. Without one, each opens LoginActivity with
        // index -3 and request code 6.
        switch (v.getId()) {
            case R.id.activity_goods_particulars_ll_sollect:
                if (isLoggedIn) {
                    // Removal goes by the id of currentGoods, or of goodsDetail when there is no
                    // currentGoods.
                    if (isFavorite) {
                        if (currentGoods != null) {
                            FavoritesStore.remove(currentGoods.getId());
                        } else if (goodsDetail != null) {
                            FavoritesStore.remove(goodsDetail.getId());
                        } else {
                            // With neither object loaded there is nothing to remove, so the icon
                            // and state stay unchanged.
                            return;
                        }
                        sollectImageView.setImageResource(R.drawable.sollect_normal);
                        sollectStatusView.setText("收藏");
                        isFavorite = false;
                    } else {
                        // The state flips to favorite even when neither object is loaded, in which
                        // case nothing is stored.
                        isFavorite = true;
                        sollectImageView.setImageResource(R.drawable.sollect_select);
                        sollectStatusView.setText("已收藏");
                        //存储收藏数据
                        if (currentGoods != null) {
                            // The stored entry copies the item's fields plus the shopper
                            // commission, which is 0 when couponBean is still null.
                            FavoritesStore.add(new GoodsDataBean(null, currentGoods.getId(),
                                    currentGoods.getNum_iid(), currentGoods.getNow_price(),
                                    currentGoods.getOrg_price(), currentGoods.getPic_url(), currentGoods.getShort_title(),
                                    currentGoods.getSales_num(), currentGoods.getCoupon_money(),
                                    currentGoods.getShop_type(), currentGoods.getMovie_url(),
                                    couponBean == null ? 0 : couponBean.getData().getShopper_commission()));
                        } else if (goodsDetail != null) {
                            FavoritesStore.add(new GoodsDataBean(null, goodsDetail.getId(), goodsDetail.getNum_iid(),
                                    goodsDetail.getNow_price(), goodsDetail.getOrg_price(), goodsDetail.getPic_url(),
                                    goodsDetail.getShort_title(), goodsDetail.getSales_num(), goodsDetail.getCoupon_money(),
                                    goodsDetail.getShop_type(), goodsDetail.getMovie_url(), couponBean == null ? 0 : couponBean.getData().getShopper_commission()));
                        }
                    }
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("index", -3);
                    startActivityForResult(loginIntent, 6);
                }
                break;
            case R.id.activity_goods_particulars_rl_sollect:
                // 再点一次停下飘心
                if (heartTask != null) {
                    heartTask.cancel();
                    heartTask = null;
                    break;
                }
                // A new task is built on each start, because a cancelled TimerTask cannot be
                // scheduled again.
                heartTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the timer thread, so each heart is posted to the view's
                        // thread before it is added.
                        heartLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                heartLayout.addHeart(randomColor());
                            }
                        });
                    }
                };
                // The first heart appears after 500 ms, then one every 200 ms, which is five per
                // second until the next click cancels the task.
                timer.scheduleAtFixedRate(heartTask, 500, 200);
                break;
            case R.id.activity_goods_particulars_commission:
                if (isLoggedIn) {
                    // Sharing needs both the pictures and the coupon data; if either is missing,
                    // the click does nothing.
                    if (picList != null && couponBean != null && picList.size() > 0) {
                        if (currentGoods != null) {
                            MobclickAgent.onEvent(context, "particulars_share", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                            Intent intent = new Intent(context, CreatShareActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", currentGoods);
                            intent.putExtras(bundle);
                            intent.putExtra("num_iid", currentGoods.getNum_iid());
                            // The shared commission follows the same level rule as the share
                            // button text: vip for level 1, shopper otherwise.
                            intent.putExtra("commission", couponBean.getData().getUser_level() == 1 ? couponBean.getData().getVip_commission() :
                                    couponBean.getData().getShopper_commission());
                            intent.putExtra("pic", picList.toArray(new String[picList.size()]));
                            startActivity(intent);
                        } else if (goodsDetail != null) {
                            MobclickAgent.onEvent(context, "particulars_share", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                            Intent intent = new Intent(context, CreatShareActivity.class);
                            Bundle bundle = new Bundle();
                            // Without currentGoods, a DataBean is assembled from goodsDetail; the
                            // fields it lacks are passed as 0 or null.
                            bundle.putSerializable("data", new CommonGoodsBean.DataBean(0, null, goodsDetail.getNow_price(),
                                    goodsDetail.getOrg_price(), null, goodsDetail.getShort_title(), 0, goodsDetail.getCoupon_money(), goodsDetail.getShop_type()
                                    , null, 0));
                            intent.putExtras(bundle);
                            intent.putExtra("num_iid", goodsDetail.getNum_iid());
                            intent.putExtra("commission", couponBean.getData().getUser_level() == 1 ? couponBean.getData().getVip_commission() :
                                    couponBean.getData().getShopper_commission());
                            intent.putExtra("pic", picList.toArray(new String[picList.size()]));
                            startActivity(intent);
                        }
                    }
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("index", -3);
                    startActivityForResult(loginIntent, 6);
                }
                break;
            // Opens CouponActivity with the coupon link from couponBean; nothing happens until
            // loadCoupon has succeeded.
            case R.id.activity_goods_particulars_get_coupon:
                if (isLoggedIn) {
                    if (couponBean != null) {
                        MobclickAgent.onEvent(context, "particulars_coupon", ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));
                        Intent intent = new Intent(context, CouponActivity.class);
                        intent.putExtra("url", couponBean.getData().getCoupon_click_url());
                        intent.putExtra("title", "领券购买");
                        startActivity(intent);
                    }
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("index", -3);
                    startActivityForResult(loginIntent, 6);
                }
                break;
            case R.id.activity_goods_particulars_rl_finish:
                // The close area pops goodsStack like the back key, but calls finish directly when
                // the stack becomes empty.
                goodsStack.remove(currentGoods);
                if (goodsStack.size() > 0) {
                    currentGoods = goodsStack.get(goodsStack.size() - 1);
                    picList = new ArrayList<>();
                    initData();
                    scrollView.scrollTo(0, 0);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 200 is checked, not the request code. On success the user is re-read
        // from the stored "user_info" JSON, the page reloads so the coupon request now runs, and
        // "login" is posted on the bus.
        if (resultCode == 200) {
            isLoggedIn = true;
            String userInfo = (String) SharedPrefs.get(context, "user_info", "");
            if (!TextUtils.isEmpty(userInfo)) {
                currentUser = new Gson().fromJson(userInfo, UserInfo.class).getData();
            }
            initData();
            BusProvider.getInstance().post("login");
        }
    }
}
