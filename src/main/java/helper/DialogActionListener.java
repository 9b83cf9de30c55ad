package helper;

/** Receives the action code of the dialog button that was pressed. */
public interface DialogActionListener {
    void onDialogAction(int actionCode);
}
