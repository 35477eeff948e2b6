/*
 * Calls the model's popBackStack with MenuSections.Intro as the section to return to.
 */
package android.fuelcloud.com.menu.demo.utils

import android.fuelcloud.com.menu.demo.MenuSections
import android.fuelcloud.com.menu.demo.model.MenuDemoViewModel

internal fun MenuWebProtalScreenPopToIntro(model: MenuDemoViewModel) {
    model.popBackStack(MenuSections.Intro)
}
