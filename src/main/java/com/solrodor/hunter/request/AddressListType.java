package com.solrodor.hunter.request;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.entity.vo.AddressInfo;

import java.util.List;

/**
 * 地址列表
 */
class AddressListType extends TypeToken<List<AddressInfo>> {
}
