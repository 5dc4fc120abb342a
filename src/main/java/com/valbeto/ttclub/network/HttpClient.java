package com.valbeto.ttclub.network;

import java.util.HashMap;

/**
 * 
 * http 请求Client 接口
 * 
 */
public interface HttpClient {

	
	/**
	 * 请求网络数据
	 */
	public void request(String url, HttpMethod method,ResultCallback callback);
	
	/**
	 * 请求网络数据 并将返回结果转化成对应的对象类型<T>
	 */
	public <T> void requestAs(String url, HttpMethod method, Class<T> c, ResultCallback callback);
	
	
	/**
	 * 请求网络数据 带进度回调
	 */
	public <T> void requestWithProgress(String url, HttpMethod method, Class<T> c, ProgressResultCallback callback);


	/**
	 * 下载文件
	 * @param url
	 */
	public void download(String url, String name, FileDownloadCallback callback);

	/**
	 * 设置上传的参数
	 * @param postName
	 * @param obj
	 * @param mediaType
	 */
	public void uploadField(String postName, Object obj, String mediaType);

	/**
	 * 设置 header
	 */
	public void setHeader(String key,String value);
	
	/**
	 * Every method here returns void, so a request in flight can only be referred to by this path
	 * string.
	 */
	public void cancel(String path);
	
	/**
	 * 设置client 的公用请求参数
	 * @param params
	 */
	public void setCommonParams(HashMap<String,String> params);
	
}
