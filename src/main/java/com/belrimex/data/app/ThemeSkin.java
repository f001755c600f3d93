/*
 * Describes one visual skin and applies it to Android widgets. Each skin holds a name plus
 * drawable-name prefixes. The static setters read the selected index from the ThemeSkinInfo held
 * by Plist's app info and take that skin from its list. They join the prefix, an underscore and
 * the skin name, resolve that string by reflection on the generated R.drawable class, and set the
 * drawable as the widget's background. getSkinCategory and getThemeSkin build the skins from
 * parsed config maps, and that list must be stored in ThemeSkinInfo before any setter runs.
 */
package com.belrimex.data.app;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrimex.application.BaseApplication;
import com.belrimex.wanbao.main.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Instances are plain holders: getThemeSkin fills in only name, so every other prefix keeps the
 * initializer on its field unless a setter changes it.
 */
public class ThemeSkin {
	
	/**
	 * Appended after the underscore in every drawable lookup, so it must match the ending of that
	 * skin's resource names.
	 */
	String name="";//名称 ,主皮肤的名称
	String url="";
	String board_bg = "";//输入框边框的背景
	String btn_bg = "";//按钮的背景
	String checkbox_bg = "";//checkbox的背景
	String checkbox_tv_bg="";//TextView形式的checkbox的背景
	String layout_board_bg="";//边框图片
	/**
	 * For a skin named blue this default prefix yields the lookup tab_btnbg_blue; the other three
	 * defaults below work the same way.
	 */
	String tab_bg = "tab_btnbg";//底部tab的背景
	String titlebtn_bg="titlebtn_bg";//topbar按钮的背景
	String top_img_bg = "top_img";//头部topbar的背景
	String topbar_btnbg = "topbar_btnbg_select";//topbar中RadioButton的背景
	
	
	/**
	 * Turns a list of parsed config maps into skins in the same order, so a stored index picks the
	 * same entry. A null list gives null. Each element must be a HashMap or the cast throws
	 * ClassCastException. A null element becomes a null entry, which every setter skips.
	 */
	public static ArrayList<ThemeSkin> getSkinCategory (ArrayList<Object> root) {
		if(root==null)return null;
		ArrayList<ThemeSkin> result = new ArrayList<ThemeSkin>();
		for(int i=0;i<root.size();i++){
			@SuppressWarnings("unchecked")
			HashMap<String,Object> aSkin = (HashMap<String,Object>)root.get(i);
			result.add(getThemeSkin(aSkin));
		}
		return result;
	}
	
	/**
	 * Reads only the name key; if it is missing, name becomes null and each built lookup string
	 * ends in the text null.
	 */
	public static ThemeSkin getThemeSkin(HashMap<String,Object> root) {
		if(root==null)return null;
		ThemeSkin result = new ThemeSkin();
		result.setName((String)root.get("name"));
		return result;
	}
	
	/**
	 * The selected index must lie inside the skin list, because ArrayList.get throws
	 * IndexOutOfBoundsException and only reflection errors are caught; the same holds for every
	 * setter below.
	 */
	public static void setBtnBg(Button btn) { 
		//获取 皮肤的默认项目编号
		int cur_skinIndex = Plist.getInstance().getAppInfo().getThemeSkinInfo().getDefaultSkinIndex();
		//获取 设定的当前的 皮肤 的主皮肤
		ThemeSkin cur_skinObj = Plist.getInstance().getAppInfo().getThemeSkinInfo().getSkinCategory().get(cur_skinIndex);
		// A null entry, from a null element in the config list, makes the call do nothing.
		if(cur_skinObj != null) {
			String cur_skinTheme_name = cur_skinObj.getName();
			if(btn != null) {
				 try {
					 	//设定按钮的背景
					    String drawable_name = cur_skinObj.getBtn_bg()+"_"+cur_skinTheme_name;
				        // Finds the generated static int constant whose name equals the built
				        // string; an unknown name raises NoSuchFieldException.
				        Field field = R.drawable.class.getDeclaredField(drawable_name);
				        // The constant is static, so the object argument is ignored and any value
				        // would do.
				        int resourceId = field.getInt(R.drawable.class);
						Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(resourceId);
						// setBackgroundDrawable replaces the view's current background; it is
						// deprecated from API 16 in favour of setBackground.
						btn.setBackgroundDrawable(drawable);
					}catch(NoSuchFieldException e) {
						// Errors are only printed, so the widget keeps its previous background and
						// the caller gets no signal.
						e.printStackTrace();
					}catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					}catch (IllegalAccessException e) {
						e.printStackTrace();
					}
			}
		}
	}
	
	//设置checkbox的图片背景图
	public static void setCheckBox(CheckBox checkBox) { 
		//获取 皮肤的默认项目编号
		int cur_skinIndex = Plist.getInstance().getAppInfo().getThemeSkinInfo().getDefaultSkinIndex();
		//获取 设定的当前的 皮肤 的主皮肤
		ThemeSkin cur_skinObj = Plist.getInstance().getAppInfo().getThemeSkinInfo().getSkinCategory().get(cur_skinIndex);
		if(cur_skinObj != null) {
			String cur_skinTheme_name = cur_skinObj.getName();
			if(checkBox != null) {
				 try {
					    // Same steps as setBtnBg but with the checkbox prefix; only the background
					    // is replaced, not the CheckBox's button drawable.
					    String drawable_name = cur_skinObj.getCheckbox_bg()+"_"+cur_skinTheme_name;
				        Field field = R.drawable.class.getDeclaredField(drawable_name);
				        int resourceId = field.getInt(R.drawable.class);
						Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(resourceId);
						checkBox.setBackgroundDrawable(drawable);
					}catch(NoSuchFieldException e) {
						e.printStackTrace();
					}catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					}catch (IllegalAccessException e) {
						e.printStackTrace();
					}
			}
		}
	}
	
	//设置TextView形式的checkbox的图片背景图
	public static void setCheckBox(TextView checkBox) { 
		//获取 皮肤的默认项目编号
		int cur_skinIndex = Plist.getInstance().getAppInfo().getThemeSkinInfo().getDefaultSkinIndex();
		//获取 设定的当前的 皮肤 的主皮肤
		ThemeSkin cur_skinObj = Plist.getInstance().getAppInfo().getThemeSkinInfo().getSkinCategory().get(cur_skinIndex);
		if(cur_skinObj != null) {
			String cur_skinTheme_name = cur_skinObj.getName();
			if(checkBox != null) {
				 try {
					    // Uses its own prefix so TextViews drawn as check boxes can have a
					    // different image from real CheckBoxes.
					    String drawable_name = cur_skinObj.getCheckbox_tv_bg()+"_"+cur_skinTheme_name;
				        Field field = R.drawable.class.getDeclaredField(drawable_name);
				        int resourceId = field.getInt(R.drawable.class);
						Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(resourceId);
						checkBox.setBackgroundDrawable(drawable);
					}catch(NoSuchFieldException e) {
						e.printStackTrace();
					}catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					}catch (IllegalAccessException e) {
						e.printStackTrace();
					}
			}
		}
	}
	
	/**
	 * 设置边框图片
	 * @param editText
	 */
	public static void setLayoutBorder(EditText editText) { 
		//获取 皮肤的默认项目编号
		int cur_skinIndex = Plist.getInstance().getAppInfo().getThemeSkinInfo().getDefaultSkinIndex();
		//获取 设定的当前的 皮肤 的主皮肤
		ThemeSkin cur_skinObj = Plist.getInstance().getAppInfo().getThemeSkinInfo().getSkinCategory().get(cur_skinIndex);
		if(cur_skinObj != null) {
			String cur_skinTheme_name = cur_skinObj.getName();
			if(editText != null ) {
				 try{
					    // Edit fields use the board_bg prefix, while the LinearLayout overload
					    // below uses layout_board_bg, so the two kinds of border can differ.
					    String drawable_name = cur_skinObj.getBoard_bg()+"_"+cur_skinTheme_name;
				        Field field = R.drawable.class.getDeclaredField(drawable_name);
				        int resourceId = field.getInt(R.drawable.class);
						Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(resourceId);
						editText.setBackgroundDrawable(drawable);
					}catch(NoSuchFieldException e) {
						e.printStackTrace();
					}catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					}catch (IllegalAccessException e) {
						e.printStackTrace();
					}
			}
		}
	}
	
	public static void setLayoutBorder(LinearLayout layout) { 
		//获取 皮肤的默认项目编号
		int cur_skinIndex = Plist.getInstance().getAppInfo().getThemeSkinInfo().getDefaultSkinIndex();
		//获取 设定的当前的 皮肤 的主皮肤
		ThemeSkin cur_skinObj = Plist.getInstance().getAppInfo().getThemeSkinInfo().getSkinCategory().get(cur_skinIndex);
		if(cur_skinObj != null) {
			String cur_skinTheme_name = cur_skinObj.getName();
			if(layout != null ) {
				 try{
					 
					    // With layout_board_bg set to frame and a skin named blue, this resolves
					    // frame_blue.
					    String drawable_name = cur_skinObj.getLayout_board_bg()+"_"+cur_skinTheme_name;
				        Field field = R.drawable.class.getDeclaredField(drawable_name);
				        int resourceId = field.getInt(R.drawable.class);
						Drawable drawable = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(resourceId);
						layout.setBackgroundDrawable(drawable);
					}catch(NoSuchFieldException e) {
						e.printStackTrace();
					}catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					}catch (IllegalAccessException e) {
						e.printStackTrace();
					}
			}
		}
	}
	
	public static void setTabBottom(RadioButton tab_btnbg) { 
		//获取 皮肤的默认项目编号
		int cur_skinIndex = Plist.getInstance().getAppInfo().getThemeSkinInfo().getDefaultSkinIndex();
		//获取 设定的当前的 皮肤 的主皮肤
		ThemeSkin cur_skinObj = Plist.getInstance().getAppInfo().getThemeSkinInfo().getSkinCategory().get(cur_skinIndex);
		if(cur_skinObj != null) {
			String cur_skinTheme_name = cur_skinObj.getName();
			if(tab_btnbg!=null){
				try {
					
					
					
					 // Uses the tab_bg prefix, which defaults to tab_btnbg, so bottom tabs are
					 // skinned even when config sets nothing.
					 String drawable_name = cur_skinObj.getTab_bg()+"_"+cur_skinTheme_name;
					 Field field = R.drawable.class.getDeclaredField(drawable_name);
						
					 int index = field.getInt(R.drawable.class);
			         Drawable drawableobj = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(index);
			         
			         tab_btnbg.setBackgroundDrawable(drawableobj);
				}catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Each of the three views has its own null check and try block, so a missing drawable for the
	 * bar still lets the buttons be skinned, and any null view is just skipped.
	 */
	public static void setTitleBar (LinearLayout titlebar,Button titlebar_left,Button titlebar_right) { 
		//获取 皮肤的默认项目编号
		int cur_skinIndex = Plist.getInstance().getAppInfo().getThemeSkinInfo().getDefaultSkinIndex();
		//获取 设定的当前的 皮肤 的主皮肤
		ThemeSkin cur_skinObj = Plist.getInstance().getAppInfo().getThemeSkinInfo().getSkinCategory().get(cur_skinIndex);
		if(cur_skinObj != null) {
			String cur_skinTheme_name = cur_skinObj.getName();
				if(titlebar!=null){
					try {
					
						String drawable_name = cur_skinObj.getTop_img_bg()+"_"+cur_skinTheme_name;
						Field field = R.drawable.class.getDeclaredField(drawable_name);
						
						int index = field.getInt(R.drawable.class);
					    Drawable drawableobj = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(index);
					    titlebar.setBackgroundDrawable(drawableobj);
					}catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				//Default 默认左右两个按钮的底图是一样的：
				if(titlebar_left!=null){
					try {
					
						// Both buttons build the same titlebtn_bg name, so they always get the
						// same image.
						String drawable_name = cur_skinObj.getTitlebtn_bg()+"_"+cur_skinTheme_name;
						Field field = R.drawable.class.getDeclaredField(drawable_name);
						
						int index = field.getInt(R.drawable.class);
					    Drawable drawableobj = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(index);
					    titlebar_left.setBackgroundDrawable(drawableobj);
					}catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				//Default 默认左右两个按钮的底图是一样的：
				if(titlebar_right!=null){
					try {
					
						String drawable_name = cur_skinObj.getTitlebtn_bg()+"_"+cur_skinTheme_name;
						Field field = R.drawable.class.getDeclaredField(drawable_name);
						
						int index = field.getInt(R.drawable.class);
					    Drawable drawableobj = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(index);
					    titlebar_right.setBackgroundDrawable(drawableobj);
					}catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				
		}
	}
	
	
	public static void setTopBar (RadioButton topbar_btnbg) { 
		//获取 皮肤的默认项目编号
		int cur_skinIndex = Plist.getInstance().getAppInfo().getThemeSkinInfo().getDefaultSkinIndex();
		//获取 设定的当前的 皮肤 的主皮肤
		ThemeSkin cur_skinObj = Plist.getInstance().getAppInfo().getThemeSkinInfo().getSkinCategory().get(cur_skinIndex);
		if(cur_skinObj != null) {
			String cur_skinTheme_name = cur_skinObj.getName();
				
			if(topbar_btnbg != null) {
				try {
					
					// With the default prefix and a skin named red, this is
					// topbar_btnbg_select_red.
					String drawable_name = cur_skinObj.getTopbar_btnbg() +"_" +cur_skinTheme_name;
					Field field = R.drawable.class.getDeclaredField(drawable_name);
					int index = field.getInt(R.drawable.class);
				    Drawable drawableobj = BaseApplication.getInstance().getApplicationContext().getResources().getDrawable(index);
				    topbar_btnbg.setBackgroundDrawable(drawableobj);
				}catch (NoSuchFieldException e) {
					e.printStackTrace();
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
	/**
	 * The accessors below only read and write fields; changing a prefix changes which drawable
	 * name the static setters build.
	 */
	public String getBoard_bg() {
		return board_bg;
	}
	public String getBtn_bg() {
		return btn_bg;
	}

	public String getCheckbox_bg() {
		return checkbox_bg;
	}

	public String getCheckbox_tv_bg() {
		return checkbox_tv_bg;
	}

	public String getLayout_board_bg() {
		return layout_board_bg;
	}

	public String getName() {
		return name;
	}

	public String getTab_bg() {
		return tab_bg;
	}

	public String getTitlebtn_bg() {
		return titlebtn_bg;
	}

	public String getTop_img_bg() {
		return top_img_bg;
	}

	public String getTopbar_btnbg() {
		return topbar_btnbg;
	}

	public String getUrl() {
		return url;
	}

	public void setBoard_bg(String board_bg) {
		this.board_bg = board_bg;
	}

	public void setBtn_bg(String btn_bg) {
		this.btn_bg = btn_bg;
	}

	public void setCheckbox_bg(String checkbox_bg) {
		this.checkbox_bg = checkbox_bg;
	}

	public void setCheckbox_tv_bg(String checkbox_tv_bg) {
		this.checkbox_tv_bg = checkbox_tv_bg;
	}

	public void setLayout_board_bg(String layout_board_bg) {
		this.layout_board_bg = layout_board_bg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTab_bg(String tab_bg) {
		this.tab_bg = tab_bg;
	}

	public void setTitlebtn_bg(String titlebtn_bg) {
		this.titlebtn_bg = titlebtn_bg;
	}

	public void setTop_img_bg(String top_img_bg) {
		this.top_img_bg = top_img_bg;
	}

	public void setTopbar_btnbg(String topbar_btnbg) {
		this.topbar_btnbg = topbar_btnbg;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	

}
