/*
 * Robolectric tests for Calronia's payment dialog, with the PayTask that answers from the order
 * string. Setup builds MainActivity and calls ulInit with test credentials. Each test opens the
 * dialog, clicks a pay-type row and waits for the CallbackListener, which records every answer as
 * one string. The tests cover every listed pay type answering unpaid, a paid order, a second order
 * while one is paying, a cancelled dialog and a pay type that is not supported.
 */
package com.calronia;

import static cn.norrovia.TestApp.idle;
import static cn.norrovia.TestApp.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import cn.calronia.gameapp.game28.MainActivity;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CalroniaTest {
    /**
     * Each entry is a pay-type code and its row label, and the row index follows the array order.
     */
    private static final String[][] PAY_TYPES = {{"alipay", "支付宝"}, {"wxpay", "微信支付"}, {"qqpay", "QQ钱包"}};
    private final List<String> answers = new ArrayList<>();
    /**
     * Each callback prefixes its kind, so a test compares a whole answer at once.
     */
    private final CallbackListener listener = new CallbackListener() {
        @Override
        public void onPaymentSuccess(String msg) {
            answers.add("success " + msg);
        }

        @Override
        public void onMsgPayment(String error, String orderid) {
            answers.add("msg " + error + " " + orderid);
        }

        @Override
        public void onPaymentError(String error, String orderid) {
            answers.add("error " + error + " " + orderid);
        }
    };

    @Before
    public void setUp() throws Exception {
        reset();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calronia.getInstance().ulInit("m1", "wx-app", "wx-mch", "ali-app", "http://127.0.0.1/wx", "wx-key",
                game, "qq-app", "qq-mch", "qq-key", "qq-appkey");
    }

    private AlertDialog open(String[][] payTypes, String payId) {
        Calronia.getInstance().openPaymentDialog(6.0f, "Gems", "Hero", "server=1&slot=2", "http://127.0.0.1/notify",
                "", payTypes, payId, listener);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void awaitAnswers(int count) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about five seconds in all, idling the main looper
        // between sleeps so posted work can run.
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails on fewer answers, and also on more than expected.
        assertEquals(count, answers.size());
    }

    /** Chooses a row and waits for the channel's answer. */
    private String choose(AlertDialog dialog, int row) throws InterruptedException {
        answers.clear();
        shadowOf(dialog).clickOnItem(row);
        awaitAnswers(1);
        // Once an answer arrives, isPaying must be clear for the next order.
        assertFalse(Calronia.isPaying);
        return answers.get(0);
    }

    @Test
    public void eachChannelPaysTheOrderAndAnswersUnpaid() throws Exception {
        AlertDialog dialog = open(PAY_TYPES, "P1");
        assertEquals("微信支付", shadowOf(dialog).getItems()[1].toString());
        // Row 0 is alipay; PayTask finds app_id, out_trade_no P1 and amount 6 and, not set paid,
        // answers with the memo "order P1 not paid".
        assertEquals("error order P1 not paid P1", choose(dialog, 0));
        assertEquals("error order P1 not paid P1", choose(open(PAY_TYPES, "P1"), 1));
        assertEquals("error order P1 not paid P1", choose(open(PAY_TYPES, "P1"), 2));
    }

    @Test
    public void aPaidOrderAnswersSuccess() throws Exception {
        // Makes PayTask answer 9000, whose memo prints the amount parsed as a double, 6.0.
        PayTask.setPaid(true);
        assertEquals("success order P2 paid 6.0", choose(open(PAY_TYPES, "P2"), 0));
    }

    @Test
    public void busyCancelledAndUnknownTypeAreAnsweredWithoutPaying() throws Exception {
        // Clicks without waiting, so P3 is still being paid.
        shadowOf(open(PAY_TYPES, "P3")).clickOnItem(0);
        assertTrue(Calronia.isPaying);
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        // While P3 is paying, no new dialog is shown and P4 gets a busy message at once.
        open(PAY_TYPES, "P4");
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        assertEquals("msg 正在支付中, 请稍候 P4", answers.get(0));
        // The busy answer for P4 plus P3's own answer.
        awaitAnswers(2);

        answers.clear();
        // Cancelling the dialog answers with a cancel message and the order id.
        open(PAY_TYPES, "P5").cancel();
        idle();
        assertEquals(List.of("msg 取消支付 P5"), answers);

        // A pay type outside the three known ones is refused by its code.
        assertEquals("error 不支持的支付方式: unionpay P6", choose(open(new String[][]{{"unionpay", "银联"}}, "P6"), 0));
    }
}
