/*
 * Callback a view uses to ask its host to exit or to run an N.NXCOMMOND command.
 */
package com.zalbevo.antrun;

import java.util.EventListener;

public interface NxViewListener extends EventListener {
    // 退出事件
    public void onExit();
    // 指令
    public void onCommond(N.NXCOMMOND commond);
}
