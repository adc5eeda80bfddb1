/*
 * Mutable value holding a page area, a trash flag, three indices and two bound vectors. Indices
 * start at -1 and the area at PANEL. Copies go through copyFrom, which writes the source's bounds
 * into this object's own Vector3 fields through set rather than replacing those fields.
 */
package com.renrolin.gesture;

import com.a.dock.PageType;
import com.melterio.math.Vector3;

public class SelectionInfo
{
    private PageType area;
    private boolean inTrash;
    private int complexIndex;
    private int simpleIndex;
    private int cellIndex;
    private Vector3 boundsA;
    private Vector3 boundsB;
    
    @Override
    public Object clone() {
        return this.copy();
    }
    
    public SelectionInfo() {
        this.area = PageType.PANEL;
        this.inTrash = false;
        this.complexIndex = -1;
        this.simpleIndex = -1;
        this.cellIndex = -1;
        this.boundsA = new Vector3();
        this.boundsB = new Vector3();
    }
    
    public SelectionInfo(final SelectionInfo selectionInfo) {
        this.area = PageType.PANEL;
        this.inTrash = false;
        this.complexIndex = -1;
        this.simpleIndex = -1;
        this.cellIndex = -1;
        this.boundsA = new Vector3();
        this.boundsB = new Vector3();
        // Defaults are set first, so a null argument yields the same state as the no-argument
        // constructor.
        this.copyFrom(selectionInfo);
    }
    
    public SelectionInfo copy() {
        return new SelectionInfo(this);
    }
    
    public void copyFrom(final SelectionInfo selectionInfo) {
        // A null source leaves this object unchanged.
        if (selectionInfo != null) {
            this.area = selectionInfo.getArea();
            this.inTrash = selectionInfo.isInTrash();
            this.complexIndex = selectionInfo.getComplexIndex();
            this.simpleIndex = selectionInfo.getSimpleIndex();
            this.cellIndex = selectionInfo.getCellIndex();
            // Bounds go through setBounds, so a null vector from the source leaves that bound as
            // it was.
            this.setBounds(selectionInfo.getBoundsA(), selectionInfo.getBoundsB());
        }
    }
    
    public void setArea(final PageType area) {
        this.area = area;
    }
    
    public void setInTrash(final boolean inTrash) {
        this.inTrash = inTrash;
    }
    
    public void setSimpleIndex(final int simpleIndex) {
        this.simpleIndex = simpleIndex;
    }
    
    public void setCellIndex(final int cellIndex) {
        this.cellIndex = cellIndex;
    }
    
    public void setIndices(final int complexIndex, final int simpleIndex, final int cellIndex) {
        this.complexIndex = complexIndex;
        this.simpleIndex = simpleIndex;
        this.cellIndex = cellIndex;
    }
    
    public void setBoundsA(final Vector3 vector3) {
        // Null is ignored; otherwise the value is set into the existing boundsA instance, which is
        // assigned only in the constructors.
        if (vector3 != null) {
            this.boundsA.set(vector3);
        }
    }
    
    public void setBoundsB(final Vector3 vector3) {
        if (vector3 != null) {
            this.boundsB.set(vector3);
        }
    }
    
    public void setBounds(final Vector3 boundsA, final Vector3 boundsB) {
        this.setBoundsA(boundsA);
        this.setBoundsB(boundsB);
    }
    
    public int getComplexIndex() {
        return this.complexIndex;
    }
    
    public int getSimpleIndex() {
        return this.simpleIndex;
    }
    
    public int getCellIndex() {
        return this.cellIndex;
    }
    
    public Vector3 getBoundsA() {
        // Returns the internal instance, so a caller that changes it changes this object.
        return this.boundsA;
    }
    
    public Vector3 getBoundsB() {
        return this.boundsB;
    }
    
    public PageType getArea() {
        return this.area;
    }
    
    public boolean isInTrash() {
        return this.inTrash;
    }
    
    @Override
    public String toString() {
        // Bounds are left out of the text.
        return "Area:" + this.area + ", inTrash:" + this.inTrash + ", complexIndex:" + this.complexIndex + ", simpleIndex:" + this.simpleIndex + ", cellIndex:" + this.cellIndex;
    }
}
