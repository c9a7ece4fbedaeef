/*
 * Robolectric UI tests for the brand tab, the brand page with its sort tabs and paging, the post
 * feed with its sharing, the invite poster, and sharing a goods' text and pictures. Most tests
 * start MainActivity on a bottom tab through tab(), then wait on lists with loaded() and reach
 * rows with row(), which scrolls before it looks a row up. Shares are checked through the records
 * ShareAction.getShared() holds, read by the share helper. Pictures are checked by comparing one
 * pixel against the same image fetched from the api host, and QR codes by decoding them with
 * ZXing.
 */
package com.brabenia.ssk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabenia.ssk.activity.BrandActivity;
import com.brabenia.ssk.activity.CreatShareActivity;
import com.brabenia.ssk.activity.DetailShareActivity;
import com.brabenia.ssk.activity.GoodsParticularsActivity;
import com.brabenia.ssk.activity.LoginActivity;
import com.brabenia.ssk.activity.MainActivity;
import com.brabenia.ssk.adapter.CardProvider;
import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.bean.DayItemBean;
import com.brabenia.ssk.view.ImageDialog;
import com.brabenia.ssk.view.ShareDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

public class ShareJobsTest extends AppTestBase {

    /**
     * Short titles of the first brand's two goods, in the order the default sort lists them.
     */
    private static final String SERUM = "欧莱雅玻尿酸精华";
    private static final String CLEANSER = "欧莱雅男士洗面奶";
    /**
     * The post text that sharing the first post copies to the clipboard.
     */
    private static final String PROMO = "【完美日记口红】显白不挑皮，券后只要69.9！手慢无～";

    @Test
    public void brandTabListsBrandsAndOpensBrandPageAndGoods() {
        // Tab index 1 is the brand tab; its list must hold five brands on the first page.
        RecyclerView rv = brands(tab(1));
        assertEquals(5, rv.getAdapter().getItemCount());
        // The first brand row's texts in tree order: the shop link, then coupon and list prices
        // for its two goods.
        assertEquals(asList("进店看看", "券后价¥ 149", "天猫价¥199", "券后价¥ 49.9", "天猫价¥59.9"), texts(row(rv, 0)));
        row(rv, 0).findViewById(R.id.item_brand_iv).performClick();
        Intent brand = nextStarted();
        assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());
        // The brand page intent carries the brand's id, title and header image URL, all built from
        // the first brand's data.
        assertEquals(1, brand.getIntExtra("brand_id", 0));
        assertEquals("欧莱雅", brand.getStringExtra("title"));
        assertEquals(host() + "/img/brand_1_360x160.png", brand.getStringExtra("img"));
        ((RecyclerView) row(rv, 1).findViewById(R.id.item_brand_rv)).getChildAt(1).performClick();
        // The second brand's goods list is nested in its row; its second goods must arrive as a
        // bean with the expected short title.
        assertEquals("三只松鼠猪肉脯", ((CommonGoodsBean.DataBean) nextStarted().getSerializableExtra("goods")).getShort_title());
    }

    @Test
    public void brandsWithoutGoodsAreLeftOutWhenLoadingMore() {
        RecyclerView rv = brands(tab(1));
        RefreshLayout refresh = (RefreshLayout) rv.getParent();
        // Loading more must add just one brand (count 6): a brand with no goods is left out rather
        // than shown empty.
        refresh.autoLoadMore();
        waitInTime("良品铺子 and not 华为", () -> rv.getAdapter().getItemCount() == 6);
        row(rv, 5).findViewById(R.id.item_brand_iv).performClick();
        assertEquals("良品铺子", nextStarted().getStringExtra("title"));
        // The refresh waits for the load-more to end, then reloads from the first page, which must
        // bring the count back to five.
        refresh(refresh);
        waitInTime("the first page again", () -> rv.getAdapter().getItemCount() == 5);
    }

    @Test
    public void brandPageShowsHeaderAndGoodsAndOpensGoods() {
        BrandActivity brand = brandPage();
        assertEquals("欧莱雅", ((TextView) brand.findViewById(R.id.activity_brand_title)).getText().toString());
        ImageView header = brand.findViewById(R.id.activity_brand_iv);
        // The expected colour is read from the header image itself, so the check holds once the
        // view shows that bitmap.
        int colour = color("brand_1_360x160");
        waitInTime("brand picture", () -> pixel(header) == colour);
        ViewPager pager = brand.findViewById(R.id.fragment_main_vp);
        // The first sort page (index 0) lists the brand's two goods in the default order.
        assertEquals(asList(SERUM, CLEANSER), titles(pager, 0));
        row(page(pager, 0).findViewById(R.id.goods_pager_rv), 1).performClick();
        // Opening the second row must pass the second goods, identified by its num_iid.
        assertEquals("600000000002", ((CommonGoodsBean.DataBean) nextStarted().getSerializableExtra("goods")).getNum_iid());
    }

    @Test
    public void brandPageLoadMoreAppendsTheNextPage() throws Exception {
        // Twenty more goods give 22 in total: 20 on the first page and 2 on the second.
        addBrandGoods();
        ViewPager pager = brandPage().findViewById(R.id.fragment_main_vp);
        assertEquals(20, titles(pager, 0).size());
        ((RefreshLayout) page(pager, 0).findViewById(R.id.goods_pager_refreshLayout)).autoLoadMore();
        // After load-more the page must hold all 22, and the first two titles must be unchanged,
        // so the second page is appended, not swapped in.
        waitInTime("page 2", () -> titles(pager, 0).size() == 22);
        assertEquals(asList(SERUM, CLEANSER), titles(pager, 0).subList(0, 2));
    }

    @Test
    public void brandPageLoadMoreAfterAFailureLoadsTheFailedPage() throws Exception {
        addBrandGoods();
        ViewPager pager = brandPage().findViewById(R.id.fragment_main_vp);
        assertEquals(20, titles(pager, 0).size());
        RefreshLayout more = page(pager, 0).findViewById(R.id.goods_pager_refreshLayout);
        // The first load-more fails while the path is broken; the second, after repair, must fetch
        // the same page, giving 22 and not 20 or 42.
        backend.breakPath("/api/brand/goods");
        loadMore(more);
        backend.repairPath("/api/brand/goods");
        loadMore(more);
        assertEquals(22, goodsCount(pager));
    }

    @Test
    public void brandPageShowsTheNextPageAfterAFailedFirstPage() throws Exception {
        addBrandGoods();
        // Breaking the path before the page opens makes the first page request fail.
        backend.breakPath("/api/brand/goods");
        ViewPager pager = brandPage().findViewById(R.id.fragment_main_vp);
        waitInTime("the first page asked", () -> page(pager, 0) != null);
        // The failed call has to finish before the path is repaired, or the repaired backend could
        // answer it.
        answerCallsInFlight();
        backend.repairPath("/api/brand/goods");
        loadMore(page(pager, 0).findViewById(R.id.goods_pager_refreshLayout));
        // Only the two goods of the second page must show: after a failed first page, load-more
        // asks for the next page, not page one.
        assertEquals(2, goodsCount(pager));
    }

    /** 欧莱雅再多 20 件：共 22 件，第 2 页 2 件 */
    private void addBrandGoods() throws Exception {
        // Reflection reaches the backend's goods list; copies of the first goods get ids 200 to
        // 219 so that each copy's id is unique.
        List<JsonObject> goods = field(field(backend, "data"), "goods");
        for (int i = 0; i < 20; i++) {
            JsonObject copy = goods.get(0).deepCopy();
            copy.addProperty("id", 200 + i);
            goods.add(copy);
        }
    }

    /**
     * Counts adapter items rather than visible title views, so rows that are not laid out still
     * count.
     */
    private static int goodsCount(ViewPager pager) {
        return ((RecyclerView) page(pager, 0).findViewById(R.id.goods_pager_rv)).getAdapter().getItemCount();
    }

    @Test
    public void sortTabsShowTheBrandGoodsInTheOrderOfTheirSort() {
        BrandActivity brand = brandPage();
        ViewPager pager = brand.findViewById(R.id.fragment_main_vp);
        // Indicator titles are collected in tree order, so index 0 is the default sort tab and
        // index 3 is the price tab.
        List<View> tabs = find(brand.findViewById(R.id.main_magic_indicator), v -> v instanceof ClipPagerTitleView);
        List<List<String>> shown = new ArrayList<>();
        // Each tap's list is read from the page of the tapped tab, since every sort has its own
        // page in the pager.
        for (int tab : new int[]{0, 1, 2, 3, 3}) {
            tabs.get(tab).performClick();
            shown.add(titles(pager, tab));
        }
        // 综合按列表，销量最多，超优惠券最大，券后价最低，再点最高在前
        assertEquals(asList(asList(SERUM, CLEANSER), asList(CLEANSER, SERUM), asList(SERUM, CLEANSER),
                asList(CLEANSER, SERUM), asList(SERUM, CLEANSER)), shown);
    }

    @Test
    public void aTabTappedAfterSwipingAwayOpensItsPage() {
        BrandActivity brand = brandPage();
        ViewPager pager = brand.findViewById(R.id.fragment_main_vp);
        List<View> tabs = find(brand.findViewById(R.id.main_magic_indicator), v -> v instanceof ClipPagerTitleView);
        // The price tab is tapped once, then the pager is moved away with setCurrentItem instead
        // of a tap.
        tabs.get(3).performClick();
        pager.setCurrentItem(0); // 滑回综合
        tabs.get(3).performClick();
        // Tapping the price tab after that swipe only opens its page again: the order stays lowest
        // price first, unlike the second tap in a row in the sort test above.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(asList(CLEANSER, SERUM), titles(pager, 3));
    }

    @Test
    public void showTabListsPostsAndLoadsMore() throws Exception {
        login("13800000001", "123456");
        // Tab index 3 is the post feed; five posts form its first page.
        RecyclerView rv = posts(tab(3));
        assertEquals(5, rv.getAdapter().getItemCount());
        View post = row(rv, 0);
        // Joining the post's texts with a bar lets one pattern check their order; the date part
        // only needs four-two-two digits and an 08:00 time.
        String texts = String.join("|", texts(post));
        assertTrue(texts, texts.matches("省省客官方\\|\\d{4}-\\d\\d-\\d\\d 08:00\\|分享赚¥6.99\\|" + PROMO
                + "\\|(¥69.9\\|){3}.*完美日记小细跟口红.*\\|券 ¥20\\|天猫价:89.90\\|券后价:69.9"));
        // The post's QR code must decode to the item URL carrying the logged-in user's pid.
        assertEquals(host() + "/tb/item.htm?id=600000000009&pid=10001", qr(post.findViewById(R.id.item_show_code)));
        ImageView picture = post.findViewById(R.id.item_show_iv_main);
        int colour = color("day_1_1_480x480");
        waitInTime("main picture", () -> pixel(picture) == colour);
        RefreshLayout refresh = (RefreshLayout) rv.getParent();
        refresh.autoLoadMore();
        // Load-more doubles the feed to ten, and a refresh brings it back to the first five.
        waitInTime("ten posts", () -> rv.getAdapter().getItemCount() == 10);
        refresh(refresh);
        waitInTime("five posts", () -> rv.getAdapter().getItemCount() == 5);
    }

    @Test
    public void loginReloadsThePostsFromTheFirstPage() {
        RecyclerView rv = posts(tab(3));
        // The load-more here runs without a login, leaving ten posts before the login.
        loadMore((RefreshLayout) rv.getParent());
        assertEquals(10, rv.getAdapter().getItemCount());
        login("13800000001", "123456");
        // Logging in must reload the feed from its first page, dropping back to five posts.
        waitInTime("the first page again", () -> rv.getAdapter().getItemCount() == 5);
    }

    @Test
    public void aRowReusedForAPostWithoutPicturesShowsWhatANewRowShows() {
        RecyclerView rv = posts(tab(3));
        // The first post's holder is used again for the fourth post (position 3), a post without
        // pictures, after its picture has loaded.
        RecyclerView.ViewHolder reused = rv.getChildViewHolder(row(rv, 0));
        ImageView picture = reused.itemView.findViewById(R.id.item_show_iv_main);
        int colour = color("day_1_1_480x480");
        waitInTime("main picture", () -> pixel(picture) == colour);
        RecyclerView.Adapter adapter = rv.getAdapter();
        adapter.onBindViewHolder(reused, 3);
        RecyclerView.ViewHolder fresh = adapter.onCreateViewHolder(rv, 0);
        // A fresh holder bound to the same post gives the reference texts to compare the rebound
        // holder against.
        adapter.onBindViewHolder(fresh, 3);
        idle(100);
        assertEquals(texts(fresh.itemView), texts(reused.itemView));
        // The reused row must not keep the earlier post's picture.
        assertNull(picture.getDrawable());
    }

    @Test
    public void sharingAPostNeedsLoginThenCopiesTheTextAndSharesThePictures() {
        RecyclerView rv = posts(tab(3));
        row(rv, 0).findViewById(R.id.item_show_ll_share).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A share without a login opens the login screen with index 3.
        assertEquals(3, login.getIntExtra("index", 0));
        RecyclerView.Adapter before = rv.getAdapter();
        login("13800000001", "123456");
        // The login reloads the feed with a new adapter, so the test waits for the adapter to
        // change before it taps share again.
        waitInTime("the feed again", () -> rv.getAdapter() != before);
        row(rv, 0).findViewById(R.id.item_show_ll_share).performClick();
        assertEquals("文案复制成功", lastToast());
        assertEquals(PROMO, clipboard());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(asList("分享到", "微信好友", "朋友圈", "QQ好友"), texts(dialog.getWindow().getDecorView()));
        // The wx_friends button of this dialog must record a WEIXIN_CIRCLE share. The first post's
        // three picture URLs come first, and a fourth image holds a file with content.
        List<UMImage> images = share(dialog.findViewById(R.id.fragment_show_ll_wx_friends), SHARE_MEDIA.WEIXIN_CIRCLE);
        assertEquals(4, images.size());
        for (int k = 1; k <= 3; k++) {
            assertEquals(host() + "/img/day_1_" + k + "_480x480.png", images.get(k - 1).getUrl());
        }
        assertTrue(images.get(3).getFile().length() > 0);
    }

    @Test
    public void shareDialogBuiltWithTheContextAloneOffersEveryPlatform() {
        // A ShareDialog made from a context alone lists one more platform entry than the post
        // share dialog above.
        ShareDialog dialog = new ShareDialog(start(MainActivity.class));
        dialog.show();
        assertEquals(asList("分享到", "微信好友", "朋友圈", "QQ好友", "QQ空间"), texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void onePictureSharesTheSnapshotAndNoPictureIsRefused() {
        login("13800000001", "123456");
        RecyclerView rv = posts(tab(3));
        // The second post (index 1) has a single picture, so the share sends only one image, and
        // it is a file with content.
        row(rv, 1).findViewById(R.id.item_show_ll_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(asList("分享到", "微信好友", "朋友圈", "QQ好友", "QQ空间"), texts(dialog.getWindow().getDecorView()));
        // This dialog's qq_friends button must record a QZONE share.
        List<UMImage> images = share(dialog.findViewById(R.id.fragment_show_ll_qq_friends), SHARE_MEDIA.QZONE);
        assertEquals(1, images.size());
        assertTrue(images.get(0).getFile().length() > 0);
        row(rv, 3).findViewById(R.id.item_show_ll_share).performClick();
        assertEquals("没有可以分享的图片", lastToast());
        // The refused share opens no dialog, so the latest dialog is still the one from the
        // earlier share.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPostWithoutAPictureListIsRefusedToo() throws Exception {
        RecyclerView rv = posts(tab(3));
        // Reflection reaches the adapter's items, whose fourth post is rebuilt through JSON
        // without its pic field. Gson leaves a missing field at its default, null here, so the
        // refusal must cover a missing picture list as well as an empty one.
        List<DayItemBean.DataBean> items = field(rv.getAdapter(), "items");
        JsonObject post = new Gson().toJsonTree(items.get(3)).getAsJsonObject();
        post.remove("pic");
        items.set(3, new Gson().fromJson(post, DayItemBean.DataBean.class));
        row(rv, 3).findViewById(R.id.item_show_ll_share).performClick();
        assertEquals("没有可以分享的图片", lastToast());
    }

    @Test
    public void aThumbnailOpensEnlarged() {
        RecyclerView rv = posts(tab(3));
        // The third thumbnail (index 2) of the first post must open an ImageDialog that shows that
        // same picture.
        row(row(rv, 0).findViewById(R.id.item_show_rv), 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageDialog && dialog.isShowing());
        ImageView big = dialog.findViewById(R.id.dialog_image_iv);
        int colour = color("day_1_3_480x480");
        waitInTime("the picture", () -> pixel(big) == colour);
    }

    @Test
    public void invitePosterShowsCardsAndSharesTheSnapshot() throws Exception {
        // The user's level is set before the login, so the hint text must show the reward rate for
        // that level.
        backend.setUserLevel(10001, 2);
        login("13800000001", "123456");
        // Tab index 4 is the mine tab, which holds the entry to the invite poster.
        tab(4).findViewById(R.id.fragment_mine_ll_share).performClick();
        DetailShareActivity share = start(DetailShareActivity.class, nextStarted());
        ViewPager cards = share.findViewById(R.id.viewPager);
        waitInTime("posters", () -> cards.getAdapter() != null);
        assertEquals(3, cards.getAdapter().getCount());
        assertTrue(texts(share.findViewById(R.id.activity_share_hint)).get(0).contains("额外奖励您40 % 消费佣金"));
        String invite = host() + "/h5/share?invite_user_id=10001";
        // The page's own QR code and the first card's QR code must both encode the invite URL of
        // the logged-in user.
        assertEquals(invite, qr(share.findViewById(R.id.activity_share_code)));
        assertEquals(invite, qr(((CardProvider) cards.getAdapter()).getCardView(0).findViewById(R.id.adapter_code)));
        ImageView big = share.findViewById(R.id.activity_share_iv);
        int first = color("poster_1_360x640");
        int second = color("poster_2_360x640");
        waitInTime("first poster", () -> pixel(big) == first);
        // The large picture follows the selected card, so moving to card 1 must show the second
        // poster.
        cards.setCurrentItem(1);
        waitInTime("second poster", () -> pixel(big) == second);
        // The QQ share of the poster sends a single image, a file with content.
        List<UMImage> images = share(share.findViewById(R.id.activity_share_ll_qq_friend), SHARE_MEDIA.QQ);
        assertEquals(1, images.size());
        assertTrue(images.get(0).getFile().length() > 0);
    }

    @Test
    public void goodsShareShowsPicturesAndTextAndSharesThePicked() {
        login("13800000001", "123456");
        RecyclerView rv = brands(tab(1));
        ((RecyclerView) row(rv, 0).findViewById(R.id.item_brand_rv)).getChildAt(0).performClick();
        GoodsParticularsActivity goods = start(GoodsParticularsActivity.class, nextStarted());
        // The test waits until both the picture seek bar (max 3) and the commission text have
        // loaded, since either can arrive first.
        waitInTime("pictures and commission", () -> ((SeekBar) goods.findViewById(R.id.activity_goods_particulars_sb)).getMax() == 3
                && texts(goods.findViewById(R.id.activity_goods_particulars_commission)).get(0).equals("分享赚¥7.45"));
        click(goods, R.id.activity_goods_particulars_commission);
        CreatShareActivity share = start(CreatShareActivity.class, nextStarted());
        TextView content = share.findViewById(R.id.activity_creat_share_content);
        waitInTime("share link", () -> content.getText().toString().contains("【下单链接】"));
        assertEquals("您的预估佣金 ¥7.45", texts(share.findViewById(R.id.activity_creat_share_commission)).get(0));
        String link = host() + "/tb/coupon?id=600000000001&pid=10001";
        // The share text is the exact short title, prices, coupon and order link, joined with
        // newlines.
        assertEquals(SERUM + "\n【天猫价】¥199.00\n【券后价】¥149.00\n【优惠券】¥50\n【下单链接】" + link, content.getText().toString());
        RecyclerView pictures = share.findViewById(R.id.activity_creat_share_rv);
        assertEquals(3, pictures.getAdapter().getItemCount());
        click(share, R.id.activity_creat_share_copy);
        assertEquals("复制成功", lastToast());
        assertEquals(content.getText().toString(), clipboard());
        // Pictures 0 and 2 are picked, so the share must send their two URLs first and then a file
        // with content as the third image.
        row(pictures, 0).findViewById(R.id.item_creat_share_cb).performClick();
        row(pictures, 2).findViewById(R.id.item_creat_share_cb).performClick();
        click(share, R.id.activity_creat_share_share);
        List<UMImage> images = share(ShadowDialog.getLatestDialog().findViewById(R.id.fragment_show_ll_wx_friend), SHARE_MEDIA.WEIXIN);
        assertEquals(asList(host() + "/img/goods_1_1_480x480.png", host() + "/img/goods_1_3_480x480.png"),
                asList(images.get(0).getUrl(), images.get(1).getUrl()));
        assertTrue(images.get(2).getFile().length() > 0);
    }

    @Test
    public void aReusedPictureRowShowsWhetherItsOwnPictureIsPicked() {
        String[] pics = {host() + "/img/goods_1_1_480x480.png", host() + "/img/goods_1_2_480x480.png"};
        // The screen is started with two picture URLs and no goods data; the first row's checkbox
        // is then ticked.
        CreatShareActivity share = start(CreatShareActivity.class, new Intent(app, CreatShareActivity.class).putExtra("pic", pics));
        RecyclerView pictures = share.findViewById(R.id.activity_creat_share_rv);
        RecyclerView.ViewHolder row = pictures.getChildViewHolder(row(pictures, 0));
        CheckBox picked = row.itemView.findViewById(R.id.item_creat_share_cb);
        picked.performClick();
        RecyclerView.Adapter adapter = pictures.getAdapter();
        // Binding the same holder to the second picture must clear the tick, and binding it back
        // to the first must restore it, so each picture keeps its own picked state.
        adapter.onBindViewHolder(row, 1);
        assertFalse(picked.isChecked());
        adapter.onBindViewHolder(row, 0);
        assertTrue(picked.isChecked());
        click(share, R.id.activity_creat_share_share);
        List<UMImage> images = share(ShadowDialog.getLatestDialog().findViewById(R.id.fragment_show_ll_wx_friend), SHARE_MEDIA.WEIXIN);
        // Two images are sent: the one picked URL and one more, as in the test above where the
        // picked URLs are followed by a file.
        assertEquals(2, images.size());
        assertEquals(pics[0], images.get(0).getUrl());
    }

    /**
     * Starts MainActivity and taps the radio child at index; settle() lets the fragment switch
     * finish. The activity is returned, not the fragment, so callers find views through the
     * window.
     */
    private Activity tab(int index) {
        Activity main = start(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.activity_main_rgs)).getChildAt(index).performClick();
        settle();
        return main;
    }

    private BrandActivity brandPage() {
        // The first brand's header image opens its brand page, started from the intent that the
        // tap produced.
        RecyclerView rv = brands(tab(1));
        row(rv, 0).findViewById(R.id.item_brand_iv).performClick();
        return start(BrandActivity.class, nextStarted());
    }

    private static RecyclerView posts(Activity main) {
        return loaded(main.findViewById(R.id.fragment_show_rv));
    }

    private static RecyclerView brands(Activity main) {
        return loaded(main.findViewById(R.id.fragment_brand_rv));
    }

    private static RecyclerView loaded(RecyclerView rv) {
        // An adapter is only set once data has arrived, so its presence marks the list as loaded.
        waitInTime("a list", () -> rv.getAdapter() != null);
        return rv;
    }

    /**
     * Waits for any running load to end before starting the refresh, so the count checked next
     * comes from the refresh.
     */
    private static void refresh(RefreshLayout layout) {
        waitInTime("loading done", () -> layout.getState() == RefreshState.None);
        layout.autoRefresh();
    }

    private static View row(RecyclerView rv, int position) {
        // Rows far from the top are not bound until scrolled to, so this scrolls first and waits
        // for the holder to exist.
        rv.scrollToPosition(position);
        waitInTime("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** pager 中 position 那页（ViewPager.LayoutParams.position） */
    private static View page(ViewPager pager, int position) {
        try {
            Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (field.getInt(pager.getChildAt(i).getLayoutParams()) == position) {
                    return pager.getChildAt(i);
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> titles(ViewPager pager, int position) {
        Predicate<View> title = v -> v.getId() == R.id.item_main_fragment_tv_short_title;
        // The test waits until the page exists and shows at least one title, since pages are
        // created and filled asynchronously.
        waitInTime("goods of page " + position, () -> page(pager, position) != null && !find(page(pager, position), title).isEmpty());
        List<String> out = new ArrayList<>();
        for (View v : find(page(pager, position), title)) {
            out.add(((TextView) v).getText().toString().trim());
        }
        return out;
    }

    /**
     * Collects matching views depth first, a parent before its children and in child order, so
     * titles come out in row order.
     */
    private static List<View> find(View root, Predicate<View> which) {
        List<View> out = new ArrayList<>();
        if (which.test(root)) {
            out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) root).getChildAt(i), which));
        }
        return out;
    }

    private static List<UMImage> share(View platform, SHARE_MEDIA expected) {
        // The size is taken before the click so the new record can be found at that index. Exactly
        // one record must be added, on the expected platform, and its images are returned.
        int before = ShareAction.getShared().size();
        platform.performClick();
        assertEquals(before + 1, ShareAction.getShared().size());
        ShareAction.ShareRecord record = ShareAction.getShared().get(before);
        assertEquals(expected, record.getPlatform());
        return record.getImages();
    }

    private String host() {
        // Every URL the tests expect is built on this api host string.
        return app.getString(R.string.api_host);
    }

    private String clipboard() {
        // Returns the text of the primary clip's first item.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String qr(ImageView view) throws Exception {
        // Copies the drawable's pixels into an ARGB array for RGBLuminanceSource, binarizes it and
        // decodes it with QRCodeReader. A bitmap with no readable code throws, which fails the
        // test.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static int pixel(ImageView view) {
        // Returns 0 while the view holds no bitmap drawable, for example before the picture loads,
        // so the waits keep polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the pixel at the middle of row 1; color() reads the same spot, so both sides
        // compare like with like.
        return b.getPixel(b.getWidth() / 2, 1);
    }

    /** 替身图片在 pixel() 读取处的颜色 */
    private int color(String picture) {
        // Fetches the picture from the api host and reads it at the spot pixel() uses. A fetch
        // failure ends the test as an AssertionError.
        try (InputStream in = new URL(host() + "/img/" + picture + ".png").openStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            return b.getPixel(b.getWidth() / 2, 1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
