/*
 * Robolectric tests that feed hand-built JSON replies to the app's network beans and check what
 * each parseJSON leaves behind. The ok helper wraps a data fragment in a successful envelope, so
 * most cases vary only the data. The other cases build the envelope by hand to test a failing
 * retCode or a reply without data.
 */
package hw.sdk.net.bean;

import com.dalreren.recharge.netbean.CoinDetailBean;
import com.dalreren.recharge.netbean.FreeCoinRecordBean;
import com.dalreren.recharge.netbean.FreeVipPayInfoBean;

import hw.sdk.net.bean.bookDetail.BeanCommentMore;
import hw.sdk.net.bean.bookDetail.BeanCommentResult;
import hw.sdk.net.bean.cloudshelf.BeanCloudShelfPageListInfo;
import hw.sdk.net.bean.reader.MoreRecommendBook;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    /**
     * Builds {"retCode":0,"retMsg":"","data":<data>} by pasting data in raw, so the argument must
     * itself be valid JSON text.
     */
    private static JSONObject ok(String data) throws Exception {
        return new JSONObject("{\"retCode\":0,\"retMsg\":\"\",\"data\":" + data + "}");
    }

    @Test
    public void envelopeAcceptsNullAndReadsItsCode() throws Exception {
        HwPublicBean<Object> bean = new HwPublicBean<>();
        // A null reply must not throw; the bean then reports no success, and isEmpty(null) is
        // true.
        bean.parseJSON(null);
        assertFalse(bean.isSuccess());
        assertTrue(new HwPublicBean<>().isEmpty(null));
        HwPublicBean<Object> failed = new HwPublicBean<>();
        // retMsg is read even on failure: retCode 5 keeps "busy" as the message while isSuccess
        // stays false.
        failed.parseJSON(new JSONObject("{\"retCode\":5,\"retMsg\":\"busy\"}"));
        assertEquals("busy", failed.getRetMsg());
        assertFalse(failed.isSuccess());
    }

    @Test
    public void userAccountAndInitBeans() throws Exception {
        // These three beans return null from parseJSON(null) rather than themselves, so callers
        // must check for null.
        assertNull(new BeanUserInfo().parseJSON(null));
        assertNull(new BeanAccountOper().parseJSON(null));
        assertNull(new BeanInitApp().parseJSON(null));
        BeanAccountOper account = new BeanAccountOper().parseJSON(ok("{\"userId\":\"u1\"}"));
        assertEquals("u1", account.userId);
        assertFalse(account.isVip());
        // With only userId given, isVip defaults to false and currentAmount to the formatted
        // "0.00".
        assertEquals("0.00", account.currentAmount);
        assertTrue(new BeanAccountOper().parseJSON(ok("{\"isVip\":1}")).isVip());

        // The init reply uses numbered keys: f0 user info, f2 update data, f3 tab settings, f4 VIP
        // flag; f3 is kept as its raw JSON text.
        BeanInitApp init = new BeanInitApp().parseJSON(ok("{\"f0\":{\"userId\":\"u2\"},"
                + "\"f2\":{\"updateVersion\":\"2.0\",\"forceUpdate\":1},\"f3\":{\"t\":1},\"f4\":{\"isVip\":1}}"));
        assertEquals("u2", init.userInfo.userId);
        assertEquals("2.0", init.updateApp.updateVersion);
        assertTrue(init.updateApp.isForcedUpdate());
        assertEquals("{\"t\":1}", init.tabJson);
        // Unlike BeanAccountOper, a missing amount here stays the empty string.
        assertEquals("", init.currentAmount);
        assertTrue(init.isVip());
        // retCode 0 without a data key still counts as success, but nested beans such as updateApp
        // stay null.
        BeanInitApp noData = new BeanInitApp().parseJSON(new JSONObject("{\"retCode\":0}"));
        assertTrue(noData.isSuccess());
        assertNull(noData.updateApp);
    }

    @Test
    public void clientSettingAndLoginCode() throws Exception {
        // Status "00" means a setting exists, and with an empty reqJson the order type is -1;
        // status "01" gives 0.
        ClientSetting setting = new ClientSetting().parseJSON(ok("{\"status\":\"00\",\"reqJson\":{}}"));
        assertTrue(setting.hasSetting());
        assertEquals(-1, setting.getOrderType());
        assertEquals(0, new ClientSetting().parseJSON(ok("{\"status\":\"01\"}")).getOrderType());

        // Success here comes from data.result being "1", not from retCode, and data.message
        // becomes retMsg.
        BeanLoginVerifyCode code = new BeanLoginVerifyCode().parseJSON(ok("{\"result\":\"0\",\"message\":\"wait\"}"));
        assertFalse(code.isSuccess());
        assertEquals("wait", code.getRetMsg());
        assertTrue(code.toString().startsWith("{"));
        assertTrue(new BeanLoginVerifyCode().parseJSON(ok("{\"result\":\"1\"}")).isSuccess());
    }

    @Test
    public void bookBeans() throws Exception {
        // Only the object in chapterList becomes a chapter, so the number 2 is skipped and the
        // size is 1; an empty contentList makes the book invalid.
        FastOpenBook open = new FastOpenBook().parseJSON(ok("{\"book\":{\"bookId\":\"b1\"},"
                + "\"chapterList\":[{\"chapterId\":\"c1\"},2],\"contentList\":[]}"));
        assertEquals("b1", open.book.bookId);
        assertEquals(1, open.chapterList.size());
        assertFalse(open.isValid());
        // A failing retCode leaves the data block unparsed, so book stays null although one is
        // sent.
        assertNull(new FastOpenBook().parseJSON(new JSONObject("{\"retCode\":1,\"data\":{\"book\":{}}}")).book);

        // chapterList sits beside retCode here, not under data; it comes back empty, not null.
        BeanSingleBookInfo single = new BeanSingleBookInfo().parseJSON(new JSONObject("{\"retCode\":0,\"chapterList\":[]}"));
        assertNull(single.bookInfo);
        assertEquals(0, single.chapterList.size());

        MoreRecommendBook more = new MoreRecommendBook().parseJSON(ok("{\"books\":[{\"bookName\":\"n\"}]}"));
        assertEquals("n", more.books.get(0).bookName);
        assertFalse(more.hasMore);

        // An empty readList leaves list null and isContainData false; one entry, even an empty
        // object, makes it true.
        BeanCloudShelfPageListInfo page = new BeanCloudShelfPageListInfo().parseJSON(ok("{\"hasMore\":1,\"readList\":[]}"));
        assertNull(page.list);
        assertFalse(page.isContainData());
        assertTrue(new BeanCloudShelfPageListInfo().parseJSON(ok("{\"readList\":[{}]}")).isContainData());
    }

    @Test
    public void commentBeans() throws Exception {
        BeanCommentMore more = new BeanCommentMore().parseJSON(ok("{\"commentList\":[{\"content\":\"c\"}]}"));
        assertEquals("c", more.commentList.get(0).content);
        // A missing score is NaN, not 0.
        assertTrue(Double.isNaN(more.score));
        BeanCommentResult failed = new BeanCommentResult().parseJSON(new JSONObject("{\"retCode\":1,\"data\":{\"tip\":\"t\"}}"));
        assertNull(failed.tip);
        assertEquals("t", new BeanCommentResult().parseJSON(ok("{\"tip\":\"t\"}")).tip);
    }

    @Test
    public void coinAndPayBeans() throws Exception {
        // Amounts get two decimals: "12.5" becomes "12.50", while an empty string stays empty.
        CoinDetailBean coins = new CoinDetailBean().parseJSON(ok("{\"currentAmount\":\"12.5\",\"todayAmount\":\"\"}"));
        assertEquals("12.50", coins.currentAmount);
        assertEquals("", coins.todayAmount);

        // The stray number 1 in balanceDetails is skipped and amount "3" becomes "3.00"; isExist 0
        // makes records unavailable even with details.
        FreeCoinRecordBean records = new FreeCoinRecordBean().parseJSON(ok("{\"isExist\":1,\"balanceDetails\":[{\"amount\":\"3\"},1]}"));
        assertTrue(records.isAvailable());
        assertEquals("3.00", records.beanArrayList.get(0).amount);
        assertFalse(new FreeCoinRecordBean().parseJSON(ok("{\"isExist\":0,\"balanceDetails\":[{}]}")).isAvailable());

        // Unlike BeanInitApp, this bean returns null for a successful envelope without data.
        assertNull(new FreeVipPayInfoBean().parseJSON(new JSONObject("{\"retCode\":0}")));
        FreeVipPayInfoBean pay = new FreeVipPayInfoBean().parseJSON(ok("{\"isLogin\":2,\"payInfo\":{"
                + "\"payOptionsList\":[{\"id\":1,\"originalPrice\":\"6\"}],\"payChannelList\":[{\"id\":1,\"type\":2,\"name\":\"w\"}]}}"));
        assertTrue(pay.needReLogin());
        assertTrue(pay.isAvailable());
    }
}
