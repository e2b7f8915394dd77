/*
 * Game screen that, on creation, registers itself with NorroViaManager so other code can reach the
 * running game activity.
 */
package cn.calronia.gameapp.game28;

import android.app.Activity;
import android.os.Bundle;

import cn.norrovia.core.NorroViaManager;

/**
 * 游戏界面(g_class_name): 游戏自己的画面不属于本程序
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NorroViaManager.setGameActivity(this);
    }
}
