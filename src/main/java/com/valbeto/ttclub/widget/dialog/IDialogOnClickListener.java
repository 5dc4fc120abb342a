package com.valbeto.ttclub.widget.dialog;

/**
 * Hears the buttons of a GenericDialog. Button ids: 144470 yes, 144471 no, or the id given to
 * addSingleButton.
 */
public interface IDialogOnClickListener {

    /**
     * @return true to keep the dialog open; false lets it close
     */
    boolean onDialogClick(GenericDialog dialog, int which, Object userData);
}
