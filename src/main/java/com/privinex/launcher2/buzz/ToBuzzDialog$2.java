package com.privinex.launcher2.buzz;

import android.view.View;

class ToBuzzDialog$2 implements View.OnClickListener {
    final ToBuzzDialog dialog;

    ToBuzzDialog$2(ToBuzzDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Later only closes the prompt. The stored timing is not changed.
        this.dialog.finish();
    }
}
