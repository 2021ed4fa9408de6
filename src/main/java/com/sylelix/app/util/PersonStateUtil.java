/*
 * Answers gate questions about the current user from values in the user preferences file: logged
 * in, real-name verified, shop opened, solo play allowed, group join or build allowed, and a
 * three-way membership state. Several checks also act when they fail. LoginState and RealNameState
 * show an AlertDialog whose confirm button opens the login or verification screen, while the group
 * and membership checks show a toast. Dialogs and activities are started on the given context, so
 * it has to be one that can show them.
 */
package com.sylelix.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.zrtapp.PersonalcenterActivity;
import com.example.zrtapp.person.MyShimingRenzhengActivity;

/**
 * 是否登录、实名认证过
 */

public class PersonStateUtil {
    private Context context;
    
    public PersonStateUtil(Context context) {
        this.context=context;
    }
    
    /**
     * 提示登录并且实名
     * @return 返回是否已经登录并且实名
     */
    public boolean LoginAndRealName(){
        // && short-circuits: when the user is not logged in, only the login dialog appears, and
        // the real-name check and its dialog are skipped.
        return LoginState()&&RealNameState();
    }
    
    /**
     * 登陆状态
     * @return 返回登陆状态
     */
    public boolean LoginState(){
        boolean result = false;
        String uid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", "");
        // Any non-empty uid counts as logged in; its value is not checked further.
        if (!TextUtils.isEmpty(uid)) { // 已登录
            result = true;
        } else {
            // The method returns false right after showing the dialog, so the user's later choice
            // does not affect the return value.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55\u3002");
            builder.setTitle("\u63d0\u793a");
            builder.setPositiveButton("\u786e\u8ba4", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm opens PersonalcenterActivity; cancel only dismisses the dialog.
                    context.startActivity(new Intent(context,PersonalcenterActivity.class));
                }
            });
            builder.setNegativeButton("\u53d6\u6d88", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog create = builder.create();
            create.show();
            result = false;
        }
        return result;
    }

    /**
     * 是否实名认证
     * @return 返回实名状态
     */
    public boolean RealNameState(){
        boolean result = false;
        String sh = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("flag", "");
        // Only the exact string 1 counts as verified. A missing flag reads as empty and fails.
        if (TextUtils.equals("1", sh)) {// 1 已实名
            result = true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("\u60a8\u8fd8\u672a\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\uff0c\u8bf7\u5148\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\u3002");
            builder.setTitle("\u63d0\u793a");
            builder.setPositiveButton("\u786e\u8ba4", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm opens MyShimingRenzhengActivity; as with the login dialog, the
                    // caller has already received false.
                    Intent intent = new Intent(context,MyShimingRenzhengActivity.class);
                    context.startActivity(intent);
                }
            });
            builder.setNegativeButton("\u53d6\u6d88", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog create = builder.create();
            create.show();
            result = false;
        }
        return result;
    }

    /**
     * 有没有开通商城
     * @return 返回是否开通商城
     */
    public boolean OpenShopState(){
        String isOpen = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("is_open", "");
        // An exact match is needed, so only the string 1 returns true. A missing value reads as
        // empty and returns false, with no dialog.
        return TextUtils.equals("1",isOpen);
    }

    /**
     * 可否单机游戏
     * @return 返回是否能单机游戏
     */
    public boolean PersonGameState(){
        String xx_count = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("xx_count", "");
        // Same rule as OpenShopState, applied to xx_count: only the string 1 allows solo play.
        return TextUtils.equals("1",xx_count);
    }

    /**
     * 可否加入群组游戏
     */
    public boolean JoinGroupGameState(){
        boolean result = true;
        String vipno = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("VipNo", "");
        String channel = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("channel", "");
        String member = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("game", "");
        // Joining is blocked when either stored code is longer than 4 characters or game is 1 or
        // 2. A 5-character VipNo, or game 2 with empty codes, returns false with a toast, while
        // game 0 with empty codes returns true.
        if (vipno.length() > 4 || channel.length() > 4 || member.equals("1") || member.equals("2")) {
            result = false;
            Toast.makeText(context, "\u60a8\u5df2\u5165\u56e2\u6216\u4e2a\u4eba\u53c2\u8d5b\uff0c\u4e0d\u80fd\u518d\u6b21\u53c2\u56e2", Toast.LENGTH_SHORT).show();
        }
        return result;
    }
    /**
     * 可否创建群组游戏
     */
    public boolean BuildGroupGameState(){
        boolean result = true;
        String vipno = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("VipNo", "");
        // Only the VipNo length decides here; channel and game are not consulted, unlike
        // JoinGroupGameState.
        if (vipno.length() > 4) {
            result = false;
            Toast.makeText(context, "\u60a8\u5df2\u7ec4\u56e2\uff0c\u4e0d\u80fd\u518d\u6b21\u7ec4\u56e2", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Maps member to 0 for the exact string 0 (with a toast), to 1 for 1, and to 2 for anything
     * else, including a missing or empty value.
     */
    public int GetSymeVanState(){
        int isOk = 0;
        String member = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("member", "");
        if (TextUtils.equals(member, "0")) {
            isOk = 0;
            Toast.makeText(context, "\u60a8\u5df2\u63d0\u4ea4\u7533\u8bf7\uff0c\u5ba1\u6838\u4e2d", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(member, "1")) {
            isOk = 1;
        } else {
            isOk = 2;
        }
        return isOk;
    }
}
