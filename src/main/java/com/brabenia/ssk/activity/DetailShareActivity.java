/*
 * Fetches invite posters from the server, shows them as swipeable cards in a ViewPager, and
 * mirrors the selected poster into shareImage next to a QR code made from the share URL. initView
 * creates and registers the WeChat API object and binds the views. initData starts the poster
 * request and, for a user whose level is 2, replaces the hint text. initListener sends the four
 * share rows and the close button to onClick, which passes shareLayout and a fresh path to
 * LayoutSnapshotUtil and hands a UMImage of that path to ShareHelper. posterUrls is filled only in
 * the fetch callback and is later read by the page-change listener.
 */
package com.brabenia.ssk.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.brabenia.ssk.R;
import com.brabenia.ssk.util.LayoutSnapshotUtil;
import com.brabenia.ssk.util.QrCodeUtil;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.common.WxConfig;
import com.brabenia.ssk.adapter.CardPagerAdapter;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.ShareHelper;
import com.brabenia.ssk.bean.CardItem;
import com.brabenia.ssk.bean.ShareBean;
import com.brabenia.ssk.config.ScreenshotPath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DetailShareActivity extends BaseActivity {


    /**
     * Set from the poster response and indexed by pager position in onPageSelected; that indexing
     * holds because the adapter gets exactly one card per URL, in list order.
     */
    private List<String> posterUrls;
    private ViewPager viewPager;
    private CardPagerAdapter cardAdapter;
    private ImageView shareImage;
    /**
     * Layout passed to LayoutSnapshotUtil in every share branch of onClick.
     */
    private RelativeLayout shareLayout;
    private ImageView codeImage;
    private TextView hintText;

    /**
     * Resolved once, when the class is loaded, from the primary external storage directory.
     */
    private static String externalStorageRoot =
            Environment.getExternalStorageDirectory().getAbsolutePath();
    private static String screenshotPath = externalStorageRoot + "/ScreenshotUtil.png";
    private ShadowTransformer shadowTransformer;
    /**
     * Created and registered in initView; shareImageToWeChat sends through it, so that method must
     * not run before initView.
     */
    private IWXAPI wxApi;
    private LinearLayout wxFriendLayout, wxCircleLayout, qqFriendLayout, qzoneLayout;
    private ImageView finishButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The third argument turns on the SDK's signature check; registerApp uses the same app id
        // as the factory call.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, true);
        wxApi.registerApp(WxConfig.APP_ID);
        viewPager = findViewById(R.id.viewPager);
        wxFriendLayout = findViewById(R.id.activity_share_ll_wx_friend);
        finishButton = findViewById(R.id.activity_share_finish);
        wxCircleLayout = findViewById(R.id.activity_share_ll_wx_friends);
        qqFriendLayout = findViewById(R.id.activity_share_ll_qq_friend);
        qzoneLayout = findViewById(R.id.activity_share_ll_qq_friends);
        cardAdapter = new CardPagerAdapter(context);
        shareImage = findViewById(R.id.activity_share_iv);
        codeImage = findViewById(R.id.activity_share_code);
        hintText = findViewById(R.id.activity_share_hint);
        shareLayout = findViewById(R.id.activity_share_rl);

        // The callback receives each bound card layout but leaves it unchanged.
        cardAdapter.setOnCardBoundListener(new CardPagerAdapter.OnCardBoundListener() {
            @Override
            public void onBound(RelativeLayout bindLayout) {

            }
        });
    }

    @Override
    protected void initData() {
        loadPosters();
        // Only a non-null user at level 2 gets the replacement hint; every other case keeps the
        // text the layout already shows.
        if (currentUser!=null) {
            if (currentUser.getUser_level() == 2) {
                hintText.setText("1.专属海报中的二维码已包含您的邀请码信息。\n" +
                        "2.好友通过您的二维码海报下载APP并注册成为会员后, Ta即永久成为您的超级会员。\n" +
                        "3.您的超级会员领券下单并确认收货后, Ta将获得100 % 消费佣金, 我们将额外奖励您40 % 消费佣金。");
            }
        }
    }

    /**
     * Everything about the pager is set up inside onSuccess, so the pager has no adapter until the
     * response arrives; onError and onFinish are empty, so a failed request leaves the cards,
     * poster and QR code blank.
     */
    private void loadPosters() {

        ApiService.fetchPoster(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.debug("邀请海报" + result);
                ShareBean bean = new Gson().fromJson(result, ShareBean.class);
                List<String> list = new ArrayList<String>();
                posterUrls = bean.getData().getPoster();
                // A null or empty poster list skips all binding: no cards, no QR code and no page
                // listener.
                if (posterUrls != null && posterUrls.size() > 0) {
                    list.addAll(posterUrls);
                    for (String url : posterUrls) {
                        // Every card gets its own poster URL plus the same share URL, so card
                        // index n matches posterUrls.get(n).
                        cardAdapter.addItem(new CardItem(url, bean.getData().getShare_url()));
                    }
                    // The first poster is loaded here because onPageSelected does not fire for the
                    // starting page; NO_CACHE makes Picasso skip its memory-cache lookup for this
                    // request.
                    Picasso.get().load(posterUrls.get(0)).memoryPolicy(MemoryPolicy.NO_CACHE).into(shareImage);
                    codeImage.setImageBitmap(QrCodeUtil.createQrCode(bean.getData().getShare_url()));
                    // The transformer is built from the pager and adapter before the adapter is
                    // attached; false in setPageTransformer keeps the normal drawing order of
                    // pages.
                    shadowTransformer = new ShadowTransformer(viewPager, cardAdapter);
                    viewPager.setAdapter(cardAdapter);
                    viewPager.setPageTransformer(false, shadowTransformer);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            Logger.debug("position" + position);
                            // Example: swiping to the third card gives position 2, so
                            // posterUrls.get(2) is loaded into shareImage.
                            loadPage(posterUrls.get(position));
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // Keeps up to three pages on each side of the current one; with four posters
                    // and page 0 showing, pages 1 to 3 all stay created.
                    viewPager.setOffscreenPageLimit(3);
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Replaces the image in shareImage, again skipping the memory-cache lookup, so the shared
     * layout follows the swiped card.
     */
    private void loadPage(String url) {
        Picasso.get().load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(shareImage);
    }

    @Override
    protected void initListener() {
        wxFriendLayout.setOnClickListener(this);
        wxCircleLayout.setOnClickListener(this);
        qqFriendLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built once per click, before the switch, so each share branch passes the same path to
        // the snapshot call and to the UMImage; the finish branch ignores it.
        String filePath = ScreenshotPath.buildScreenshotPath();
        switch (v.getId()) {
            case R.id.activity_share_finish:
                finish();
                break;
            case R.id.activity_share_ll_wx_friend:
                Logger.debug(filePath);
                // The snapshot call comes first and the UMImage is then built from the same
                // filePath, so the order of these two calls must stay as it is.
                LayoutSnapshotUtil.saveLayoutImage(context, shareLayout, filePath);
                ShareHelper.shareImage(
                        this, SHARE_MEDIA.WEIXIN, new UMImage(context, new File(filePath)));
                break;
            case R.id.activity_share_ll_wx_friends:
                LayoutSnapshotUtil.saveLayoutImage(context, shareLayout, filePath);
                ShareHelper.shareImage(
                        this, SHARE_MEDIA.WEIXIN_CIRCLE, new UMImage(context, new File(filePath)));
                break;
            case R.id.activity_share_ll_qq_friend:
                LayoutSnapshotUtil.saveLayoutImage(context, shareLayout, filePath);
                ShareHelper.shareImage(
                        this, SHARE_MEDIA.QQ, new UMImage(context, new File(filePath)));
                break;
            case R.id.activity_share_ll_qq_friends:
                LayoutSnapshotUtil.saveLayoutImage(context, shareLayout, filePath);
                ShareHelper.shareImage(
                        this, SHARE_MEDIA.QZONE, new UMImage(context, new File(filePath)));
                break;
        }
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        // true turns on the immersive status bar for this screen only; the two other activities
        // here return false.
        return true;
    }

    /**
     * Does nothing when the file is absent. Otherwise it decodes the file, wraps it as an image
     * message with a thumbnail and sends it through wxApi, so initView must have run first.
     */
    public void shareImageToWeChat(File file) {

        if (file.exists()) {

            //初始化 WXImageObject 和 WXMediaMessage 对象

            Bitmap bmp = BitmapFactory.decodeFile(file.toString());

            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            //设置缩略图

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 300, true);
            // The thumbnail is scaled to exactly 150 by 300 pixels whatever the source aspect
            // ratio, with filtering on for a smoother downscale.
            msg.thumbData = bitmapToBytes(thumbBmp);

            //构造一个Req

            SendMessageToWX.Req req = new SendMessageToWX.Req();

            req.message = msg;

            //SendMessageToWX.Req.WXSceneTimeline代表朋友圈，WXSceneSession代表会话。WXSceneFavorite代表收藏
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            // The scene is fixed to the timeline, so this method never posts into a chat session.
            wxApi.sendReq(req);

        }
    }

    //图片的byte转换

    private byte[] bitmapToBytes(Bitmap bmp) {

        // Compresses the whole bitmap as JPEG at quality 100 into memory; for the thumbnail that
        // is a 150 by 300 image, and the byte count depends on image content.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return output.toByteArray();
    }
}
