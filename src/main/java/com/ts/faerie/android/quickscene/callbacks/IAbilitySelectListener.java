/*
 * Single-method listener receiving an ability selection packed into a Bundle.
 */
package com.ts.faerie.android.quickscene.callbacks;

import android.os.Bundle;

public interface IAbilitySelectListener {
    void abilitySelect(Bundle bundle);
}
