package com.solrodor.hunter.request;

/**
 * 
 * @ClassName: RequestCallback
 * @Description: 网络请求成功或失败的回调
 *
 */
public interface RequestCallback<T>  {


	/**
	 * 成功回调
	 */
	public void onSuccess(T data);
	/**
	 * 失败回调
	 */
	public void onFailure(String returnMsg);
}
