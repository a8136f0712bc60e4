/*
 * Recharges stamina in the background while TiLiManager.isAddingTiLi is true. Every two seconds it
 * requests network time through TiLiTimeCallback. It then polls in 200 ms steps until the callback
 * clears isFetchingTime, and stops once stamina reaches MAX_TILI, clearing the start time.
 */
package com.brivovel.tiwang.xieyin.stamina;

import app.ntp.time.NtpUtil;

class TiLiAddingThread extends Thread {
    @Override
    public void run() {
        super.run();
        while (TiLiManager.isAddingTiLi) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            TiLiManager.isFetchingTime = true;
            NtpUtil.fetchTime(new TiLiTimeCallback(this));
            // 等待时间回调结束
            while (TiLiManager.isFetchingTime) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (TiLiManager.getTiLiNum() >= TiLiManager.MAX_TILI) {
                TiLiManager.isAddingTiLi = false;
                TiLiManager.setBeginAddTime(0L);
            }
            if (!TiLiManager.isAddingTiLi) {
                break;
            }
        }
    }

}
