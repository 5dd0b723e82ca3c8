/*
 * Inflates three view bindings with an inflater built from the Robolectric application. Each test
 * then checks that a field of the binding is the same instance that findViewById returns from the
 * binding's root, so the field points at the inflated view.
 */
package app.ui.binding;

import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import com.honeywell.printset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bindings of each of the former forms inflate their layout and find the views in it. */
@RunWith(RobolectricTestRunner.class)
public class BindingFormsTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void formerScrambledFormFindsItsViews() {
        WelcomeBinding binding = WelcomeBinding.inflate(inflater);
        // assertSame compares identity, so a field that pointed at a different view with the same
        // id would fail.
        assertSame(binding.getRoot().findViewById(R.id.printer_find), binding.printerFind);
    }

    @Test
    public void formerA0FormFindsItsViews() {
        ActivityMailBinding binding = ActivityMailBinding.inflate(inflater);
        assertSame(binding.getRoot().findViewById(R.id.et_receiver), binding.etReceiver);
    }

    @Test
    public void formerViewbindingFormFindsItsViews() {
        LanguageBinding binding = LanguageBinding.inflate(inflater);
        assertSame(binding.getRoot().findViewById(R.id.btn_save), binding.btnSave);
    }
}
