/*
 * Registration record for one kind of list cell, keyed by a model type string. It pairs a model
 * class with the creator that builds its view, an optional IMCellViewType predicate and an
 * optional click listener. typeOfView decides whether this record serves a given item, and the
 * position and model fields carry the item currently being handled.
 */
package com.im.sdk.view.adapter;

final class IMCellTypes<MODEL, VIEW extends IMIMCellView<MODEL>> {

    private String modelType;
    private IMCellViewCreator<MODEL, VIEW> cellViewCreator;
    private IMCellViewType<MODEL> cellViewType;
    private Class<MODEL> modelClass;
    private OnItemViewClickListener<MODEL> listener;
    //位置及数据模型
    private int position;
    private MODEL model;

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    MODEL getModel() {
        return model;
    }

    void setModel(MODEL model) {
        this.model = model;
    }

    IMCellTypes(String modelType, IMCellViewCreator<MODEL, VIEW> cellViewCreator, IMCellViewType<MODEL> cellViewType, Class<MODEL> modelClass) {
        this.modelType = modelType;
        this.cellViewCreator = cellViewCreator;
        this.cellViewType = cellViewType;
        this.modelClass = modelClass;
    }

    IMCellTypes(String modelType, IMCellViewCreator<MODEL, VIEW> cellViewCreator, IMCellViewType<MODEL> cellViewType, Class<MODEL> modelClass, OnItemViewClickListener<MODEL> listener) {
        this.modelType = modelType;
        this.cellViewCreator = cellViewCreator;
        this.cellViewType = cellViewType;
        this.modelClass = modelClass;
        this.listener = listener;
    }

    IMCellViewCreator<MODEL, VIEW> getCellViewCreator() {
        return cellViewCreator;
    }

    OnItemViewClickListener<MODEL> getListener() {
        return listener;
    }

    String getModelType() {
        return modelType;
    }

    /**
     * Matches only when the model's runtime class equals modelClass exactly, so subclasses never
     * match; after that the predicate decides, and a missing predicate means no match. model must
     * not be null, because getClass is called on it first.
     */
    boolean typeOfView(int itemViewType, Object model) {
        Class<?> clz = model.getClass();
        if (clz.equals(modelClass)) {
            if (cellViewType == null) return false;//默认不处理
            return cellViewType.typeOf(itemViewType, (MODEL) model);
        }
        return false;
    }

}
