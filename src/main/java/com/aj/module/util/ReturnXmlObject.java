/*
 * Wraps an XML string and reads it with regular expressions rather than a parser. The constructor
 * normalizes the text: it unescapes &lt; and &gt;, drops CR and LF, and turns &quot; into a single
 * quote. getNodeList cuts out every element with a given name and wraps each in a new instance,
 * whose constructor normalizes it again. getNodeValue and getAttributeValue each read only the
 * first match, and attribute values are found only when single-quoted.
 */
package com.aj.module.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
储存xml,格式化xml,返回由某Xml构造的Xml数组，返回某节点的值，返回某属性的值
 */
public class ReturnXmlObject {
	private String xml;
	/**
	 * Either a paired element whose closing tag repeats the opening name through \1, or a
	 * self-closing element; the paired form needs at least one character of content, and its lazy
	 * match ends at the first matching close. The name is inserted raw, so regex metacharacters in
	 * it stay active.
	 */
	static final String REG_NODE_FORMAT = "<(%s)([^>]*)>(.+?)(</(\\1)>)|<(%s)([^>]*)/>";
	static final String REG_ATTRIBUTE_FORMAT = "(%s)(\\s*)=(\\s*)'[^']*'";

	public static void main(String[] args) {
		String xml="<result><row 机构编号 ='J431002420000200910310106' 单位名称='示例场所甲' 机构省市县区代码='431000' "
				+"机构省市县区='湖南省郴州市' 机构门楼详址='示例路1号' 单位属性代码='00000000000000000100' "
				+"单位属性='服务场所' 行业类别代码='2610' 行业类别='茶社' 法人代表='张三' 单位代码='北湖所432' "
				+"法人联系电话='0000000' 单位电话='0000000' 营业执照号='' 从业人数='' 治安负责人='' "
				+"场所编号='CS10024200002009103100062' 场所名称='示例场所甲' 公共场所类别代码='1007' "
				+"公共场所类别='音乐吧' 场所地址='郴州市示例路1号' 场所等级代码='' 场所等级='' "
				+"场所负责人='张三' 联系方式='0000000' /><row 机构编号='J431003430000200910310010' 单位名称='示例场所乙' "
				+"机构省市县区代码='431003' 机构省市县区='湖南省郴州市苏仙区' 机构门楼详址='样例路2号' 单位属性代码='00000000000000000100' "
				+"单位属性='服务场所' 行业类别代码='2610' 行业类别='茶社' 法人代表='李四' 单位代码='CL01' 法人联系电话='' "
				+"单位电话='0000001' 营业执照号='' 从业人数='' 治安负责人='' 场所编号='CS10034300002009103100002' "
				+"场所名称='示例场所乙' 公共场所类别代码='1007' 公共场所类别='音乐吧' 场所地址='' 场所等级代码='' 场所等级='' "
				+"场所负责人='' 联系方式='' />"+
				"</result>";
		ReturnXmlObject[] xmls=new ReturnXmlObject(xml).getNodeList("row");
		for(ReturnXmlObject xmlO:xmls){
			System.out.println(xmlO.getAttributeValue("机构编号"));
			System.out.println(xmlO.toString());
			
		}
	}

	public ReturnXmlObject(String xml) {
		this.xml = xml.replaceAll("&lt;", "<");
		this.xml = this.xml.replaceAll("&gt;", ">");
		//格式化xml
		this.xml = this.xml.replaceAll("\r", "");
		this.xml=this.xml.replaceAll("\n", "");
		this.xml = this.xml.replace("&quot;", "'");
	}

	public ReturnXmlObject[] getNodeList(String nodeName) {
		String regStr = String.format(REG_NODE_FORMAT, nodeName, nodeName);
		Pattern pattern = Pattern.compile(regStr);
		Matcher matcher = pattern.matcher(xml);
		ArrayList<String> list = new ArrayList<>();
		while (matcher.find()) {
			String node = matcher.group();
			list.add(node);
		}
		ReturnXmlObject[] xmls = new ReturnXmlObject[list.size()];
		for (int i = 0; i < list.size(); i++) {
			xmls[i] = new ReturnXmlObject(String.valueOf(list.get(i)));
		}
		return xmls;
	}

	/**
	 * @desc 返回第一个匹配节点去掉标签后的文本，回车占位符还原为换行；无匹配时返回空串
	 * @param nodeName
	 * @return
	 */
	public String getNodeValue(String nodeName){
		String regStr = String.format(REG_NODE_FORMAT, nodeName, nodeName);
		Pattern pattern = Pattern.compile(regStr);
		Matcher matcher = pattern.matcher(xml);
		if (matcher.find()) {
			String node = matcher.group();
			// Removes every tag, nested child tags included, so the texts of child elements end up
			// joined together.
			node = node.replaceAll("<(.+?)>", "").trim();
			try {
				node = node.replaceAll(huichefu,"\n");
			} catch (Exception e) {
			}
			return node.replaceAll(huichefu,"\n");
		}
		return "";
	}

	/**
	 * nodeName is used here as an attribute name. Example: for a ='x1', the match a ='x1' loses a
	 * = and then the quotes, giving x1; a missing attribute also yields "".
	 */
	public String getAttributeValue(String nodeName) {
		String regStr = String.format(REG_ATTRIBUTE_FORMAT,nodeName);
		Pattern pattern = Pattern.compile(regStr);
		Matcher matcher = pattern.matcher(xml);
		if (matcher.find()) {

			String node = matcher.group();

			return node.replaceAll(String.format("(%s)(\\s*?)=", nodeName), "")
					.replaceAll("'", "").trim();
		}
		return "";
	}
	public static final String huichefu="huichefu00000huichefu";

	public static final String hhf = "$00000$";

	@Override
	public String toString() {
		return xml;
	}
}
