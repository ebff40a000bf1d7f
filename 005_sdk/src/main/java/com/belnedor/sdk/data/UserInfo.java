package com.belnedor.sdk.data;

import java.util.ArrayList;

/**
 * Holds one entry's name, kind and flags, fixed at construction, plus text, layout and status
 * fields. The optional fields start as "" or 0 rather than null. The name has no getter, and width
 * and mode have setters only.
 */
public class UserInfo {
	private String	name 		= "";
	private int 	kind 		= 0;
	private int 	flags 		= 0;
	private String 	url 		= "";
	
	private String  title 		= "";
	private String  desc 		= "";
	private String  icon 		= "";
	
	private int width 			= 0;
	private int height 			= 0;
	private int top 			= 0;
	private int left 			= 0;
	private int right 			= 0;
	private int bottom 			= 0;
	private int padding 		= 0;
	private int margin 			= 0;
	private int radius 			= 0;
	private int level 			= 0;
	private int rank 			= 0;
	private int score 			= 0;
	private int status 			= 0;
	private int mode 			= 0;
	private int state 			= 0;
	private int code 			= 0;
	private int flagsEx 		= 0;
	private String label			= "";
	
	
	/**
	 * Name, kind and flags can only be set here; there are no setters for them.
	 */
	public UserInfo(String name, int kind, int flags) {
		super();
		this.name = name;
		this.kind = kind;
		this.flags = flags;
	}

	public int getKind() {
		return kind;
	}

	public int getFlags() {
		return flags;
	}

	
	
	public String getUrl() {
		return url;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setFlagsEx(int flagsEx) {
		this.flagsEx = flagsEx;
	}

	public int getFlagsEx() {
		return flagsEx;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}
	
	
	
	public int getRadius() {
		return radius;
	}

	public int getLevel() {
		return level;
	}

	public int getRank() {
		return rank;
	}

	public int getScore() {
		return score;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Returns a new raw list on every call, so callers may modify it without affecting later
	 * calls.
	 */
	public static final ArrayList getRegionNames() {
	    ArrayList descriptions = new ArrayList();
	    
	    // Both lists are parallel by index: entry i here is the name for the dialing code at index
	    // i of getAreaCodes(). Adding, removing or reordering an entry in one list without the
	    // other pairs names with the wrong codes.
	    descriptions.add("台湾"); // +886
	    descriptions.add("大陆"); // +86
	    
	    return descriptions;
	}
	
	/**
	 * Dialing codes without the leading "+", in the same order as getRegionNames().
	 */
	public static final ArrayList getAreaCodes() {
	    ArrayList areaCodes = new ArrayList();
	    
	    areaCodes.add("886"); // +886
	    areaCodes.add("86"); // +86
	    
	    return areaCodes;
	}
	
}
