/*
 * Parses a scenic-area XML stream into a single ScenicBean, returned as a one-element list. dom
 * reads the root element's direct children into the bean by name, converts three numeric fields,
 * and builds a VideosBean list from a videos element. Parser and conversion errors propagate to
 * the caller. The bean and lists live in static fields, so each call replaces them.
 */
package com.pelvevia;

import com.bean.ScenicBean;
import com.bean.VideosBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScenicUtil {
	private static ScenicBean scenic;
	private static List<ScenicBean> scenicList;
	private static List<VideosBean> videosList;
	
	

	public static List<ScenicBean> dom(InputStream in) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dombuild = factory.newDocumentBuilder();
			Document dom = dombuild.parse(in);
			Element root = dom.getDocumentElement();// 根元素
			scenicList = new ArrayList<ScenicBean>();
			// Only direct children of the root are read, and one ScenicBean is built for the whole
			// document, so the returned list has exactly one element whenever parsing succeeds.
			NodeList items = root.getChildNodes();// 所有子元素
				scenic = new ScenicBean();
				for (int i = 0; i < items.getLength(); i++) {
					Node item = items.item(i);
					String proName = item.getNodeName();
					if (proName.equals("province")) {
						scenic.setProvince(item.getFirstChild().getNodeValue());
					} else if (proName.equals("city")) {
						scenic.setCity(item.getFirstChild().getNodeValue());
					} else if (proName.equals("name")) {
						scenic.setName(item.getFirstChild().getNodeValue());
					} else if (proName.equals("sounds")) {
						scenic.setSounds(item.getFirstChild().getNodeValue());
					} else if (proName.equals("logo")) {
						scenic.setLogo(item.getFirstChild().getNodeValue());
					} else if (proName.equals("img")) {
						scenic.setImg(item.getFirstChild().getNodeValue());
					} else if (proName.equals("map")) {
						scenic.setMap(item.getFirstChild().getNodeValue());
					}else if (proName.equals("introduction")) {
						scenic.setIntroduction(item.getFirstChild().getNodeValue());
					}else if (proName.equals("description")) {
						scenic.setDescription(item.getFirstChild().getNodeValue());
					}else if (proName.equals("leftup")) {
						scenic.setLeftup(item.getFirstChild().getNodeValue());
					}else if (proName.equals("leftdown")) {
						scenic.setLeftdown(item.getFirstChild().getNodeValue());
					}else if (proName.equals("rightup")) {
						scenic.setRightup(item.getFirstChild().getNodeValue());
					}else if (proName.equals("rightdown")) {
						scenic.setRightdown(item.getFirstChild().getNodeValue());
					}else if (proName.equals("beishu")) {
						String beishu = item.getFirstChild().getNodeValue();
						// An empty string maps to 0. Otherwise the text must be a decimal integer,
						// for example "3" gives 3, and any other text throws NumberFormatException
						// out of dom.
						scenic.setBeishu((beishu == null || beishu.equals("")) ? 0 : Integer.valueOf(beishu));
					}else if (proName.equals("maptype")) {
						String maptype = item.getFirstChild().getNodeValue();
						scenic.setMaptype((maptype == null || maptype.equals("")) ? 0 : Integer.valueOf(maptype));
					}else if (proName.equals("showpoi")) {
						String showpoi = item.getFirstChild().getNodeValue();
						scenic.setIsShowPoi((showpoi == null || showpoi.equals("")) ? 0 : Integer.valueOf(showpoi));
					} else if (proName.equals("videos")) {
						// A new list is made for each videos element, so a later videos element
						// replaces the earlier list on the bean.
						videosList = new ArrayList<VideosBean>();
						NodeList videos = item.getChildNodes();
						for (int j = 0; j < videos.getLength(); j++) {
							Node video = videos.item(j);
							String videoName = video.getNodeName();
							// Each video child yields one VideosBean even when it has no name or
							// url, in which case those fields stay unset.
							if(videoName.equals("video")){
								VideosBean videosBean = new VideosBean();
								NodeList group = video.getChildNodes();
								for (int k = 0; k < group.getLength(); k++) {
									Node node = group.item(k);
									if (node.getNodeName().equals("name")) {
										videosBean.setName(node.getFirstChild().getNodeValue());
									} else if (node.getNodeName().equals("url")) {
										videosBean.setUrl(node.getFirstChild().getNodeValue());
									}
								}
								videosList.add(videosBean);
							}
						}
						scenic.setVideos(videosList);
					} 
				}
				// videosList is static and is reset only inside the videos branch. For a document
				// without videos, this prints the list from an earlier call, or null on the first
				// call.
				System.out.println("videosList"+":"+videosList);
				scenicList.add(scenic);
				System.out.println("////////////////////////////////////");
				System.out.println("scenicList"+":"+scenicList);
		return scenicList;
	}
}
