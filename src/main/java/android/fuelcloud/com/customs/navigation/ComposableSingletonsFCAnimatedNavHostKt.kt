package android.fuelcloud.com.customs.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds one shared composable lambda per field. Each is built once, when the object is first
 * accessed, so every use gets the same instance instead of a new lambda per composition.
 */
internal object `ComposableSingletons$FCAnimatedNavHostKt` {
    /**
     * Every field has the same shape: composableLambdaInstance(key, false, body). The Int key
     * identifies this lambda's group in the composition, so keys must stay distinct and unchanged,
     * or state kept under the old group is lost. The false argument makes the lambda untracked,
     * and the body is the INSTANCE of the named class. The Function4 type takes two arguments,
     * then the Composer and the changed flags.
     */
    internal val lambda_1: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1520947244,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$1`.INSTANCE
            )

    /**
     * Field numbers and class suffixes do not run in step. lambda_1 uses $1, but lambda_2 uses
     * $12, lambda_3 uses $23 and lambda_4 uses $34. Find a body by its class name, never by the
     * field index.
     */
    internal val lambda_2: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1977845955,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$12`.INSTANCE
            )

    internal val lambda_3: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    1334127964,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$23`.INSTANCE
            )

    internal val lambda_4: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    351134587,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$34`.INSTANCE
            )

    /**
     * lambda_5 through lambda_9 use $37 to $41 in order. $35 and $36 appear only at lambda_40 and
     * lambda_41 at the end.
     */
    internal val lambda_5: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -631858790,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$37`.INSTANCE
            )

    internal val lambda_6: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1614852167,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$38`.INSTANCE
            )

    internal val lambda_7: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    1697121752,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$39`.INSTANCE
            )

    internal val lambda_8: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    714128375,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$40`.INSTANCE
            )

    internal val lambda_9: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -268865002,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$41`.INSTANCE
            )

    /**
     * lambda_10 to lambda_19 take $2 to $11, one class per field. lambda_20 then skips to $13,
     * because $12 already backs lambda_2.
     */
    internal val lambda_10: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1251858379,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$2`.INSTANCE
            )

    internal val lambda_11: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    699485641,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$3`.INSTANCE
            )

    internal val lambda_12: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -283507736,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$4`.INSTANCE
            )

    internal val lambda_13: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1266501113,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$5`.INSTANCE
            )

    internal val lambda_14: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    2045472806,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$6`.INSTANCE
            )

    internal val lambda_15: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    1062479429,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$7`.INSTANCE
            )

    internal val lambda_16: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    79486052,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$8`.INSTANCE
            )

    internal val lambda_17: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -903507325,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$9`.INSTANCE
            )

    internal val lambda_18: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1886500702,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$10`.INSTANCE
            )

    internal val lambda_19: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    1425473217,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$11`.INSTANCE
            )

    internal val lambda_20: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    442479840,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$13`.INSTANCE
            )

    /**
     * lambda_21 to lambda_29 take $14 to $22. lambda_30 then uses $24, because $23 backs lambda_3.
     */
    internal val lambda_21: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    291462026,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$14`.INSTANCE
            )

    internal val lambda_22: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -691531351,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$15`.INSTANCE
            )

    internal val lambda_23: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1674524728,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$16`.INSTANCE
            )

    internal val lambda_24: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    1637449191,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$17`.INSTANCE
            )

    internal val lambda_25: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    654455814,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$18`.INSTANCE
            )

    internal val lambda_26: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -328537563,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$19`.INSTANCE
            )

    internal val lambda_27: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1311530940,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$20`.INSTANCE
            )

    internal val lambda_28: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    2000442979,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$21`.INSTANCE
            )

    internal val lambda_29: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    1017449602,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$22`.INSTANCE
            )

    internal val lambda_30: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    34456225,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$24`.INSTANCE
            )

    /**
     * lambda_31 to lambda_39 take $25 to $33. $34 is used by lambda_4.
     */
    internal val lambda_31: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -116561589,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$25`.INSTANCE
            )

    internal val lambda_32: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1099554966,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$26`.INSTANCE
            )

    internal val lambda_33: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -2082548343,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$27`.INSTANCE
            )

    internal val lambda_34: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    1229425576,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$28`.INSTANCE
            )

    internal val lambda_35: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    246432199,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$29`.INSTANCE
            )

    internal val lambda_36: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -736561178,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$30`.INSTANCE
            )

    internal val lambda_37: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -1719554555,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$31`.INSTANCE
            )

    internal val lambda_38: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    1592419364,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$32`.INSTANCE
            )

    internal val lambda_39: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    609425987,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$33`.INSTANCE
            )

    /**
     * The last two fields use $35 and $36, so each class from $1 to $41 backs exactly one field.
     */
    internal val lambda_40: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -373567390,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$35`.INSTANCE
            )

    internal val lambda_41: Function4<Any?, Any?, Composer, Int, Any?> =
            composableLambdaInstance(
                    -524585204,
                    false,
                    `ComposableSingletons$FCAnimatedNavHostKt$36`.INSTANCE
            )
}
