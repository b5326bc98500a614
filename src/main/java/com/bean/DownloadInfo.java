package com.bean;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 景区包的下载记录。state 为 WAITING、LOADING、STOPPED、SUCCESS、FAILURE 之一；
 * handler 只在本次运行中有，不存入数据库。
 */
@Table(name = "com_xinqiao_market_bean_DownloadInfo")
public class DownloadInfo {
	private int id;// 自增主键

	private String d_id;// 下载编号
	private String s_id;// 景区id，也是包的文件夹名
	private String fileName;// 景区名称
	private String descript1;// 景区简介
	private String fileIco;// 景区图标
	private long fileLength;
	private long progress;
	private String state;
	private String empteystate;// "yes"：已付费
	private transient HttpHandler<File> handler;

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDescript1() {
		return descript1;
	}

	public void setDescript1(String descript1) {
		this.descript1 = descript1;
	}

	public String getFileIco() {
		return fileIco;
	}

	public void setFileIco(String fileIco) {
		this.fileIco = fileIco;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getEmpteystate() {
		return empteystate;
	}

	public void setEmpteystate(String empteystate) {
		this.empteystate = empteystate;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

}
