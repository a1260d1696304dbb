/*
 * Combines ContactDao and HunterDetailDao, both created on the same context. saveHunterDetails
 * writes each detail twice: as a ContactInfo row built from its userInfo for the given owner, and
 * as the HunterDetail row itself. queryHunterPage reads details back one page at a time.
 */
package com.solrodor.hunter.entity.dao;

import android.content.Context;

import com.solrodor.hunter.entity.po.ContactInfo;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.ArrayList;
import java.util.List;

public class HunterRepository {
    private Context context;
    private ContactDao contactInfoDao;
    private HunterDetailDao hunterDetailDao;

    public HunterRepository(Context context) {
        this.context = context;
        contactInfoDao = new ContactDao(this.context);
        hunterDetailDao = new HunterDetailDao(this.context);
    }


    public boolean saveHunterDetails(String ownerId, List<HunterDetail> details) {
        boolean result = false;
        if (null != details) {
            List<ContactInfo> contactInfos = new ArrayList<>();
            // Each detail must carry a non-null userInfo; this loop runs outside the try, so a
            // missing one throws to the caller before anything is saved.
            for (HunterDetail detail : details) {
                ContactInfo info = new ContactInfo();
                info.ownerId = ownerId;
                info.headUrl = detail.userInfo.headUrl;
                info.followerId = detail.userInfo.userId;
                info.nickName = detail.userInfo.nickName;
                info.sex = detail.userInfo.sex;
                contactInfos.add(info);
            }
            try {
                // Both inserts always run, because the detail insert is evaluated before the &&;
                // the result is true only when both succeed, and an empty list gives false.
                result = contactInfoDao.insertContacts(contactInfos);
                result = hunterDetailDao.insertHunterDetails(details) && result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * start and num are forwarded as the page number and page size of queryPageByOwner.
     */
    public List<HunterDetail> queryHunterPage(String ownerId, int start, int num) {
        List<HunterDetail> details = hunterDetailDao.queryPageByOwner(ownerId, start, num);
        return details;
    }
}
