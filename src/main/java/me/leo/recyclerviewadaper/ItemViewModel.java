package me.leo.recyclerviewadaper;

/** An item of a multi-type list: the lists tell items apart by their own class (UIItem, BaseItemViewModel). */
public interface ItemViewModel {
}
