package com.evtevex.crease;

public final class R {
  private R() {}

  public static final class attr {
    /**  自定义button，点开的字
     */
    public static final int buttonTextColor = 0x7f04007a;
    public static final int decreaseIcon = 0x7f040109;
    public static final int increaseIcon = 0x7f04019d;
    /**  中间的背景
     */
    public static final int numBackground = 0x7f040284;
    /**  中间的颜色
     */
    public static final int numColor = 0x7f040285;
    public static final int numEditable = 0x7f040286;
    public static final int text = 0x7f0403ac;
    public static final int textColor = 0x7f0403c4;
    public static final int textDrawable = 0x7f0403c7;
    public static final int textSize = 0x7f0403cc;

    private attr() {}
  }
  public static final class color {
    public static final int c_101010 = 0x7f060037;
    public static final int c_969696 = 0x7f06004b;
    public static final int colorAccent = 0x7f06008b;

    private color() {}
  }
  public static final class drawable {
    public static final int bg_d_sc_pre_crease = 0x7f08006a;
    public static final int bg_d_sp_rec_r_num = 0x7f08006b;
    public static final int sp_cursor_101010 = 0x7f0801d4;

    private drawable() {}
  }
  public static final class id {
    public static final int ll_decrease = 0x7f090227;
    public static final int ll_increase = 0x7f09022c;
    public static final int tv_decrease = 0x7f09043a;
    public static final int tv_increase = 0x7f09044f;
    public static final int tv_num = 0x7f090462;

    private id() {}
  }
  public static final class layout {
    public static final int layout_crease_view = 0x7f0c00d6;

    private layout() {}
  }
  public static final class string {
    public static final int app_name = 0x7f110028;

    private string() {}
  }
  public static final class styleable {
    public static final int[] CreaseButton = { 0x7f0403ac, 0x7f0403c4, 0x7f0403c7, 0x7f0403cc };
    public static final int CreaseButton_text = 0;
    public static final int CreaseButton_textColor = 1;
    public static final int CreaseButton_textDrawable = 2;
    public static final int CreaseButton_textSize = 3;
    public static final int[] CreaseView = { 0x7f04007a, 0x7f040109, 0x7f04019d, 0x7f040284, 0x7f040285, 0x7f040286 };
    public static final int CreaseView_buttonTextColor = 0;
    public static final int CreaseView_decreaseIcon = 1;
    public static final int CreaseView_increaseIcon = 2;
    public static final int CreaseView_numBackground = 3;
    public static final int CreaseView_numColor = 4;
    public static final int CreaseView_numEditable = 5;

    private styleable() {}
  }
}
