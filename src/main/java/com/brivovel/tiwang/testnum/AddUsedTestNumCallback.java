/*
 * Finishes SuiJiCache.addUsedTestNum after the server user record is fetched. On success it merges
 * the server's and the device's daily random-test counts and adds addCount. On failure it falls
 * back to SuiJiCache.saveUsedTestNum with the snapshot captured at construction. Both records are
 * judged "today" against FirstTimeUtil.getLatestTimeServer().
 */
package com.brivovel.tiwang.testnum;

import app.update.callback.ResponseCallback;
import app.ntp.time.DateUtil;
import app.ntp.time.LogUtil;

import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.userinfo.OtherInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.util.appstore.FirstTimeUtil;

class AddUsedTestNumCallback implements ResponseCallback<UserInfo>{

       /**
        * newTestNum is the local total with addCount already added. It is used only on failure,
        * together with localInfo and localSameDay.
        */
       final int addCount,newTestNum;
       final OtherInfo localInfo;
       final boolean localSameDay;

        AddUsedTestNumCallback(int addCount, OtherInfo localInfo, boolean localSameDay, int newTestNum) {
            this.addCount = addCount;
            this.localInfo = localInfo;
            this.localSameDay = localSameDay;
            this.newTestNum = newTestNum;
        }

        @Override
        public void onSuccess(UserInfo serverUserInfo) {
            // This is stamped before the null check, so even an empty reply makes addUsedTestNum
            // skip the server for the next 60 seconds.
            SuiJiCache.lastRefreshMillis = System.currentTimeMillis();
            if (serverUserInfo == null) return;
            OtherInfo serverOtherInfo = UserInfoHelper.parseOtherInfo(serverUserInfo.getOtherInfos());
            // The success path rereads the current local record rather than the constructor
            // snapshot.
            OtherInfo localOtherInfo = UserInfoHelper.getOtherInfo();
            long nowSTime = FirstTimeUtil.getLatestTimeServer();
            boolean isLocalSuiJiSameDay = DateUtil.isSameDay(localOtherInfo.tSuiJi,nowSTime);
            boolean isServerSuiJiSameDay = DateUtil.isSameDay(serverOtherInfo.tSuiJi,nowSTime);
            LogUtil.debug(SuiJiCache.TAG + " addUsedTestNum update by refresh success isLocalSuiJiSameDay="+isLocalSuiJiSameDay+"  isServerSuiJiSameDay="+isServerSuiJiSameDay+"  nowSTime="+ DateUtil.formatCompactTime(nowSTime));
            // Neither record is from today, so today's count starts at addCount.
            if(!isLocalSuiJiSameDay && !isServerSuiJiSameDay){
                localOtherInfo.nSuiJi = addCount ;
                localOtherInfo.tSuiJi = nowSTime ;
                UserInfoHelper.updateOtherInfo(localOtherInfo);
                LogUtil.debug(SuiJiCache.TAG + " addUsedTestNum update by refresh success 【all not today】 localOtherInfo=" + localOtherInfo);
            }else if(isLocalSuiJiSameDay && isServerSuiJiSameDay){
                // Both records are from today, so the higher count wins: local 4 and server 6 with
                // addCount 1 give 7.
                localOtherInfo.nSuiJi = Math.max(localOtherInfo.nSuiJi,serverOtherInfo.nSuiJi)+addCount;
                localOtherInfo.tSuiJi = nowSTime;
                UserInfoHelper.updateOtherInfo(localOtherInfo);
                LogUtil.debug(SuiJiCache.TAG + " addUsedTestNum update by refresh success 【all today】 localOtherInfo=" + localOtherInfo);
            }else {
                // tick 大的nSuiJi+
                localOtherInfo.nSuiJi = (localOtherInfo.tSuiJi>serverOtherInfo.tSuiJi?localOtherInfo.nSuiJi:serverOtherInfo.nSuiJi)+addCount;
                localOtherInfo.tSuiJi = nowSTime;
                UserInfoHelper.updateOtherInfo(localOtherInfo);
                LogUtil.debug(SuiJiCache.TAG + " addUsedTestNum update by refresh success 【one of】 localOtherInfo2=" + localOtherInfo);
            }
        }

        @Override
        public void onFailed(String errorCode, String msg) {
            // Without server data, the local-only rule in saveUsedTestNum applies.
            SuiJiCache.saveUsedTestNum(localInfo, localSameDay, newTestNum);
        }
    }
