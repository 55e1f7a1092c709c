/*
 * Holds one colour with its kind, a weight and a last-select time; compareTo ranks items by
 * descending weight, so a sort puts the heaviest first.
 */
package com.calvevia.editor.colorspan;

public class ColorItem implements Comparable<ColorItem> {
  private int color = 0;    //颜色值
  private int type;         //0: 快捷颜色,  1: 系统预置, 2: 占位
  private long weight;      //权重值
  private long lastSelect;  //最近一次选择

  public ColorItem() {
    // Placeholder item: type 2, with colour left at 0.
    type = 2;
  }

  public ColorItem(int color) {
    this(color, 0);
  }

  public ColorItem(int color, int type) {
    this.color = color;
    this.type = type;
  }

  @Override
  public int compareTo(ColorItem another) {
    if (this == another || this.weight == another.weight) return 0;
    // The order is reversed: weight 9 against 5 gives -1, so 9 sorts before 5. Equal weights
    // return 0, and because Collections.sort is stable, tied items keep their earlier order.
    return (weight < another.weight) ? 1 : -1;
  }

  public int getColor() {
    return color;
  }

  public long getLastSelect() {
    return lastSelect;
  }

  public int getType() {
    return type;
  }

  public long getWeight() {
    return weight;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setLastSelect(long lastSelect) {
    this.lastSelect = lastSelect;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setWeight(long weight) {
    this.weight = weight;
  }
}
