/*
 * A serializable pair of code number and name, plus an isSelf flag where 1 marks the user's own
 * entry.
 */
package com.solrodor.hunter.entity.vo;

import java.io.Serializable;

/***
 * 用户标签、平台栏目共用的实体
 * 
 * 
 */
public class SimplePair implements Serializable {
    private static final long serialVersionUID = -7290841026851211906L;

    /** 标签编码 **/
    public int codeNo;
    /** 标签名称 **/
    public String codeName;

    /** 是否是自己的标签 0，否 1.是 */
    public int isSelf;

}
