package app.gradle.util.daypicker.model;

/**
 * 日期连线项（DayPickerView.setConnect 的列表元素）
 */
public class Connect {
}
