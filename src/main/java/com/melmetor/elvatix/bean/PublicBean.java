/*
 * A generic, Serializable item model that can also hold child items of the same type, so items
 * form a tree through publicBeanList. Most setters return this so that calls can be chained, as in
 * new PublicBean<String>().setId(1).setName(n).setSelect(true). setPublicBeanList and setShow
 * return void and end a chain.
 */
package com.melmetor.elvatix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用JavaBean抽象
 */

public class PublicBean<T> implements Serializable {
    private String groupName;
    private String name;
    private int groupID;
    private int imageResourcesID;//图片资源ID
    private int id;
    private int itemType;//item 类型
    private T[] par;//参数
    /**
     * Starts true, so a new item is clickable until setEnableClick(false) is called.
     */
    private boolean isEnableClick = true;//是否能够点击
    /**
     * An untyped slot for any caller object; getTag returns Object, so readers must cast the
     * result.
     */
    private Object tag;
    private List<PublicBean<T>> publicBeanList;//内部列表
    private boolean isSelect;//是否被选中
    private boolean isShow;//是否被显示

    /**
     * 参数回调
     */
    public void onCallback(T t) {

    }

    public int getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getId() {
        return id;
    }

    public int getImageResourcesID() {
        return imageResourcesID;
    }

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public T[] getPar() {
        return par;
    }

    /**
     * Creates the list on the first call, so this getter never returns null and later calls share
     * that same list. After setPublicBeanList(null), the next call creates a new empty list.
     */
    public List<PublicBean<T>> getPublicBeanList() {
        if (publicBeanList == null) {
            publicBeanList = new ArrayList<>();
        }
        return publicBeanList;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isEnableClick() {
        return isEnableClick;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShow() {
        return isShow;
    }


    public PublicBean<T> setEnableClick(boolean enableClick) {
        isEnableClick = enableClick;
        return this;
    }

    public PublicBean<T> setGroupID(int groupID) {
        this.groupID = groupID;
        return this;
    }

    public PublicBean<T> setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public PublicBean<T> setId(int id) {
        this.id = id;
        return this;
    }

    public PublicBean<T> setImageResourcesID(int imageResourcesID) {
        this.imageResourcesID = imageResourcesID;
        return this;
    }

    public PublicBean<T> setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public PublicBean<T> setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * A varargs setter: setPar(a, b) stores a new two-element array and setPar() stores an empty
     * one. Passing an existing T[] stores that same array, so later changes to it show through
     * getPar.
     */
    public PublicBean<T> setPar(T... par) {
        this.par = par;
        return this;
    }

    public void setPublicBeanList(List<PublicBean<T>> publicBeanList) {
        this.publicBeanList = publicBeanList;
    }

    public PublicBean<T> setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public PublicBean<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }
}
