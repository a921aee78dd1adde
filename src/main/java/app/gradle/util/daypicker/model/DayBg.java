package app.gradle.util.daypicker.model;

/**
 * 日期背景项（DayPickerView.setBg 的列表元素）
 */
public class DayBg {
}
