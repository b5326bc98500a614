/*
 * Parses a points XML stream into PointBean objects, each with an optional list of GroupBean
 * entries. dom walks every point element, copies its child elements into the bean by name, and
 * builds groups from a nested groups element. The working beans and lists are static fields, so
 * each call replaces them and concurrent calls share them.
 */
package com.pelvevia;

import com.bean.GroupBean;
import com.bean.PointBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PointsUtil {
	private static GroupBean groupBean;
	private static PointBean point;
	private static List<GroupBean> groupList;
	private static List<PointBean> pointList;

	/**
	 * Parses every point element into a PointBean, including its nested groups. Parse and I/O
	 * errors are only printed, and the points read before the error are returned (none when the
	 * XML cannot be parsed).
	 */
	public static List<PointBean> dom(InputStream in) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		pointList = new ArrayList<PointBean>();
		try {
			DocumentBuilder dombuild = factory.newDocumentBuilder();
			Document dom = dombuild.parse(in);
			Element root = dom.getDocumentElement();// 根元素
			// getElementsByTagName searches all descendants in document order, so point elements
			// at any depth are included, but the root itself is not.
			NodeList items = root.getElementsByTagName("point");// 所有子元素
			for (int i = 0; i < items.getLength(); i++) {
				point = new PointBean();
				Element pointitem = (Element)items.item(i);
				Node item = items.item(i);
				point.setId(pointitem.getAttribute("id"));
				NodeList pointies = item.getChildNodes();
				for (int j = 0; j < pointies.getLength(); j++) {
					Node property = pointies.item(j);
					// Whitespace text nodes between elements are named #text and match no branch,
					// so they are skipped.
					String nodeName = property.getNodeName();
					if (nodeName.equals("name")) {
						// getFirstChild() is the element's text node. An empty name element has no
						// child, and the resulting NullPointerException is not caught below.
						point.setName(property.getFirstChild().getNodeValue());
					} else if (nodeName.equals("text")) {
						point.setText(property.getFirstChild().getNodeValue());
					} else if (nodeName.equals("lng")) {
						point.setLng(property.getFirstChild().getNodeValue());
					} else if (nodeName.equals("lat")) {
						point.setLat(property.getFirstChild().getNodeValue());
					} else if (nodeName.equals("logo")) {
						point.setLogo(property.getFirstChild().getNodeValue());
					} else if (nodeName.equals("radius")) {
						point.setRadius(property.getFirstChild().getNodeValue());
					}else if (nodeName.equals("groups")) {
						// A new list is made for each groups element; if a point has two groups
						// elements, the later list replaces the earlier one through setGrouplist.
						groupList = new ArrayList<GroupBean>();
						NodeList groups = property.getChildNodes();
						for (int k = 0; k < groups.getLength(); k++) {
							Node groupz = groups.item(k);
							String groupNames = groupz.getNodeName();
							// Only direct children named group become beans. For example, a groups
							// element holding one group whose name is G yields one GroupBean named
							// G.
							if(groupNames.equals("group")){
								NodeList group = groupz.getChildNodes();
								groupBean = new GroupBean();
								for (int z = 0; z < group.getLength(); z++) {
									Node pgroup = group.item(z);
									String groupName = pgroup.getNodeName();
									if (groupName.equals("sound")) {
										groupBean.setSounds(pgroup.getFirstChild().getNodeValue());
									} else if (groupName.equals("text")) {
										groupBean.setText(pgroup.getFirstChild().getNodeValue());
									} else if (groupName.equals("name")) {
										groupBean.setName(pgroup.getFirstChild().getNodeValue());
									} else if (groupName.equals("img")) {
										groupBean.setImg(pgroup.getFirstChild().getNodeValue());
									} 
								}
								groupList.add(groupBean);
							}
						}
						point.setGrouplist(groupList);
					}
				}
				// A point is added even when none of its child names match, so it may carry only
				// its id.
				pointList.add(point);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pointList;
	}
}
