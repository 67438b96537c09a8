/*
 * Runs the in-game shop purchase flow through two chained Handlers and the GameInterface billing
 * API. A message with what 0 on handler opens a list of eight coin-and-energy packs plus a cancel
 * row, and picking a pack posts its row index to handler_pay2, which shows a confirmation dialog
 * for that pack. Confirming calls pay with the same index, which stores it in the shared static
 * payCode and starts billing with the matching code from payString. When billing reports success,
 * payCallback reads payCode back, adds the pack amount to Engine.gold2 and Engine.energy2, and
 * saves through GameCanvas.saveRMS. The index must therefore line up across the list rows, the
 * handler_pay2 cases, payString and the callback cases.
 */
package belsavia.little_warrior;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

public class DiaLog {
    /**
     * Shows the shop list when it receives what 0 and ignores every other what. It uses the
     * no-argument Handler constructor, so it is bound to the Looper of the thread that runs
     * DiaLog's static initialisation. That thread must have a Looper, or the constructor throws.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {// 购买
                    final String infoTitle = "商城";
                    // Row positions are the pack indices 0 to 7 that travel all the way to the
                    // billing callback, and the ninth row, cancel, is index 8. The trailing
                    // numbers are the prices in yuan. Inserting or reordering rows shifts every
                    // index downstream, so handler_pay2, payString and the callback switch have to
                    // change together.
                    final String[] infoStr = new String[]{"立即购买50金币和能量",// 0.1
                            "立即购买888金币和能量",// 1
                            "立即购买2888金币和能量",// 3
                            "立即购买5088金币和能量",// 5
                            "立即购买8888金币和能量",// 8
                            "立即购买13888金币和能量",// 10
                            "立即购买28888金币和能量",// 20
                            "立即购买48888金币和能量",// 30
                            "取消"};
                    // The static GameActivity.instance is both the dialog context and, a few lines
                    // below, its owner, so the flow depends on that activity existing when the
                    // message is handled.
                    final AlertDialog.Builder buider = new AlertDialog.Builder(
                            GameActivity.instance);
                    buider.setTitle(infoTitle);
                    // Back presses and outside taps do not close the list, so the user leaves only
                    // by tapping a row, and the cancel row is the way out without choosing a pack.
                    buider.setCancelable(false);
                    buider.setItems(infoStr,
                            new DialogInterface.OnClickListener() {// 设置列表参数
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // which is the tapped row's position. Rows 0 to 7 are
                                    // forwarded unchanged as the what of an empty message, so the
                                    // confirmation dialog is queued on handler_pay2 rather than
                                    // built inside this click.
                                    switch (which) {
                                        case 0:
                                            handler_pay2.sendEmptyMessage(0);// 0.1元
                                            break;
                                        case 1:
                                            handler_pay2.sendEmptyMessage(1);// 1元
                                            break;
                                        case 2:
                                            handler_pay2.sendEmptyMessage(2);// 3元
                                            break;
                                        case 3:
                                            handler_pay2.sendEmptyMessage(3);// 5元
                                            break;
                                        case 4:
                                            handler_pay2.sendEmptyMessage(4);// 8元
                                            break;
                                        case 5:
                                            handler_pay2.sendEmptyMessage(5);// 10元
                                            break;
                                        case 6:
                                            handler_pay2.sendEmptyMessage(6);// 20元
                                            break;
                                        case 7:
                                            handler_pay2.sendEmptyMessage(7);// 30元
                                            break;
                                        // Row 8, the cancel row, lands here and does nothing more,
                                        // because a list dialog already closes itself on any row
                                        // tap.
                                        default:
                                            break;
                                    }

                                }
                            });
                    AlertDialog ad = buider.create();
                    ad.setOwnerActivity(GameActivity.instance);
                    ad.show();
                    super.handleMessage(msg);
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Turns a pack index from 0 to 7 into a confirmation dialog that names the amount and the
     * price. Each case builds the same dialog and differs only in its texts and in the index
     * handed to pay. That index must equal the case label so the callback credits the pack that
     * was shown.
     */
    public static Handler handler_pay2 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {// 购买50金币和能量
                    AlertDialog.Builder buider = new AlertDialog.Builder(
                            GameActivity.instance);
                    final String infoTitle = "购买50金币和能量";
                    // Case 0 keeps its message in a one-element array and reads element 0, while
                    // the other cases pass the text directly, with the same result.
                    final String[] infoStr = new String[]{"立即获得50金币和能量，仅需0.1元，即可拥有！",};
                    buider.setTitle(infoTitle);
                    buider.setMessage(infoStr[0]);
                    // The dialog is not cancelable, so it closes only through one of its two
                    // buttons.
                    buider.setCancelable(false);
                    buider.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Only the positive button starts billing. For example,
                                    // confirming here bills the 0.1 yuan pack with payString[0],
                                    // which is "001".
                                    pay(0);
                                }
                            });
                    // The empty listener still adds a cancel button. AlertDialog dismisses itself
                    // on any button tap, so backing out needs no code and starts no billing.
                    buider.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    AlertDialog ad = buider.create();
                    ad.setOwnerActivity(GameActivity.instance);
                    ad.show();
                    super.handleMessage(msg);
                    break;
                }
                // Pack index 1 gives 888 coins and energy for 1 yuan, billed as payString[1].
                case 1: {// 购买888金币和能量
                    AlertDialog.Builder buider = new AlertDialog.Builder(
                            GameActivity.instance);
                    final String infoTitle = "购买888金币和能量";
                    buider.setMessage("立即获得888金币和能量，仅需1元，即可拥有！");
                    buider.setTitle(infoTitle);
                    buider.setCancelable(false);
                    buider.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    pay(1);
                                }
                            });
                    buider.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    AlertDialog ad = buider.create();
                    ad.setOwnerActivity(GameActivity.instance);
                    ad.show();
                    super.handleMessage(msg);
                    break;
                }
                // Pack index 2 gives 2888 for 3 yuan. It is billed as payString[2], and the
                // callback adds the same 2888.
                case 2: {// 购买2888金币和能量
                    AlertDialog.Builder buider = new AlertDialog.Builder(
                            GameActivity.instance);
                    final String infoTitle = "购买2888金币和能量";
                    buider.setMessage("立即获得2888金币和能量，仅需3元，即可拥有！");
                    buider.setTitle(infoTitle);
                    buider.setCancelable(false);
                    buider.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    pay(2);
                                }
                            });
                    buider.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    AlertDialog ad = buider.create();
                    ad.setOwnerActivity(GameActivity.instance);
                    ad.show();
                    super.handleMessage(msg);
                    break;
                }
                // Worked path: shop row 3 sends what 3 here, the dialog offers 5088 for 5 yuan,
                // and confirming calls pay(3), which bills "004".
                case 3: {// 购买5088金币和能量
                    AlertDialog.Builder buider = new AlertDialog.Builder(
                            GameActivity.instance);
                    final String infoTitle = "购买5088金币和能量";
                    buider.setMessage("立即获得5088金币和能量，仅需5元，即可拥有！");
                    buider.setTitle(infoTitle);
                    buider.setCancelable(false);
                    buider.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    pay(3);
                                }
                            });
                    buider.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    AlertDialog ad = buider.create();
                    ad.setOwnerActivity(GameActivity.instance);
                    ad.show();
                    super.handleMessage(msg);
                    break;
                }
                case 4: {// 购买8888金币和能量
                    AlertDialog.Builder buider = new AlertDialog.Builder(
                            GameActivity.instance);
                    final String infoTitle = "购买8888金币和能量";
                    buider.setMessage("立即获得8888金币和能量，仅需8元，即可拥有！");
                    buider.setTitle(infoTitle);
                    buider.setCancelable(false);
                    buider.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    pay(4);
                                }
                            });
                    buider.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    AlertDialog ad = buider.create();
                    ad.setOwnerActivity(GameActivity.instance);
                    ad.show();
                    super.handleMessage(msg);
                    break;
                }
                // Pack index 5 gives 13888 for 10 yuan, billed as payString[5].
                case 5: {// 购买13888金币和能量
                    AlertDialog.Builder buider = new AlertDialog.Builder(
                            GameActivity.instance);
                    final String infoTitle = "购买13888金币和能量";
                    buider.setMessage("立即获得13888金币和能量，仅需10元，即可拥有！");
                    buider.setTitle(infoTitle);
                    buider.setCancelable(false);
                    buider.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    pay(5);
                                }
                            });
                    buider.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    AlertDialog ad = buider.create();
                    ad.setOwnerActivity(GameActivity.instance);
                    ad.show();
                    super.handleMessage(msg);
                    break;
                }
                // Pack index 6 gives 28888 for 20 yuan, billed as payString[6].
                case 6: {// 购买28888金币和能量
                    AlertDialog.Builder buider = new AlertDialog.Builder(
                            GameActivity.instance);
                    final String infoTitle = "购买28888金币和能量";
                    buider.setMessage("立即获得28888金币和能量，仅需20元，即可拥有！");
                    buider.setTitle(infoTitle);
                    buider.setCancelable(false);
                    buider.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    pay(6);
                                }
                            });
                    buider.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    AlertDialog ad = buider.create();
                    ad.setOwnerActivity(GameActivity.instance);
                    ad.show();
                    super.handleMessage(msg);
                    break;
                }
                // This is the last valid index, matching the last payString entry. A new pack
                // needs its own case here, plus a list row, a payString entry and a callback case.
                case 7: {// 购买48888金币和能量
                    AlertDialog.Builder buider = new AlertDialog.Builder(
                            GameActivity.instance);
                    final String infoTitle = "购买48888金币和能量";
                    buider.setMessage("立即获得48888金币和能量，仅需30元，即可拥有！");
                    buider.setTitle(infoTitle);
                    buider.setCancelable(false);
                    buider.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    pay(7);
                                }
                            });
                    buider.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });

                    AlertDialog ad = buider.create();
                    ad.setOwnerActivity(GameActivity.instance);
                    ad.show();
                    super.handleMessage(msg);
                    break;
                }
                // Any what outside 0 to 7 shows no dialog.
                default:
                    break;
            }
        }
    };

    /**
     * Index of the pack being billed. pay writes it and payCallback reads it. It is one shared
     * static, so the pack that gets credited is whichever pay set last.
     */
    public static int payCode = 0;
    /**
     * Billing codes ordered by pack index and passed to doBilling. The eight entries bound the
     * valid indices for pay, and any other index throws ArrayIndexOutOfBoundsException there.
     */
    public static String[] payString = new String[]{"001", "002", "003",
            "004", "005", "006", "007", "008"};
    /**
     * 支付接口回调，在收到支付结果请求后回调本接口，并传入相应的状态参数。
     */
    static final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
        // Credits a pack only when resultCode is 1. Any other code leaves gold, energy and saved
        // data unchanged. billingIndex and obj are never read, because the pack is taken from
        // payCode.
        public void onResult(int resultCode, String billingIndex, Object obj) {
            if (resultCode == 1) {
                // Gold and energy each grow by the same pack amount. For example, payCode 3 adds
                // 5088 to both, so gold2 at 100 becomes 5188.
                switch (payCode) {
                    case 0:
                        Engine.gold2 += 50;
                        Engine.energy2 += 50;
                        break;
                    case 1:
                        Engine.gold2 += 888;
                        Engine.energy2 += 888;
                        break;
                    case 2:
                        Engine.gold2 += 2888;
                        Engine.energy2 += 2888;
                        break;
                    case 3:
                        Engine.gold2 += 5088;
                        Engine.energy2 += 5088;
                        break;
                    case 4:
                        Engine.gold2 += 8888;
                        Engine.energy2 += 8888;
                        break;
                    case 5:
                        Engine.gold2 += 13888;
                        Engine.energy2 += 13888;
                        break;
                    case 6:
                        Engine.gold2 += 28888;
                        Engine.energy2 += 28888;
                        break;
                    case 7:
                        Engine.gold2 += 48888;
                        Engine.energy2 += 48888;
                        break;
                    // An unexpected payCode credits nothing but still reaches the save below.
                    default:
                        break;
                }
                // Runs on every successful result, so a credited purchase is written to storage
                // within the same callback.
                GameCanvas.saveRMS();
            }

        }
    };

    /**
     * Starts billing for pack i, which must be in the range 0 to 7.
     */
    public static void pay(int i) {
        // Set before doBilling because payCallback decides the amount from payCode and not from
        // the billingIndex it receives.
        payCode = i;
        // Billing uses the current activity and the pack's code. The outcome comes back only
        // through payCallback, so pay returns nothing about success.
        GameInterface.doBilling(GameActivity.instance, true, true,
                payString[payCode], null, payCallback);
    }
}
