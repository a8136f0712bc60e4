/*
 * Background loop of UserInfoService. Every syncIntervalMs it submits any pending experience and,
 * while dataChanged is set, uploads the user record. It stops once service.running is false.
 */
package com.brivovel.tiwang.control.service;

import app.ntp.time.LogUtils;

class SyncThread extends Thread {
    final UserInfoService service;

    SyncThread(UserInfoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        super.run();
        while (service.running) {
            try {
                Thread.sleep(UserInfoService.syncIntervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checked again after the sleep, so a service destroyed during the wait sends nothing
            // more.
            if (!service.running) {
                break;
            }
            int addExp = UserInfoService.getCachedAddExp();
            boolean addExpFlag = addExp > 0;
            if (addExpFlag) {
                // flushCachedExp empties the cache before its request, so experience added
                // afterwards waits for the next cycle.
                UserInfoService.flushCachedExp();
            }
            LogUtils.debug(UserInfoService.TAG + " sync isDataChanged=" + UserInfoService.dataChanged + "  addExp=" + addExp);


            //有经验 和 信息修改 传递
            if (UserInfoService.dataChanged) {
                if (addExpFlag) {
                    //添加经验时 延迟5秒执行同步用户信息
                    service.syncHandler.removeMessages(101);
                    service.syncHandler.sendEmptyMessageDelayed(101, 5000);
                }else {
                    service.syncToServer();
                }

            }
        }
    }
}
