/*
 * Stand-in for the jeesoft picker's cn.jeesoft.widget.pickerview.OnOptionChangedListener (the library
 * is served by no registry). CharacterPickerWindow has a single column, so option2 and option3 are 0.
 */
package cn.jeesoft.widget.pickerview;

public interface OnOptionChangedListener {
    void onOptionChanged(int option1, int option2, int option3);
}
