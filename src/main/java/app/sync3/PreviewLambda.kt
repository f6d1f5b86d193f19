/*
 * Composable that shows one text from a StringBundle, chosen by index. Index 0 shows the title,
 * and every other value, negatives included, shows the subtitle.
 */
package app.sync3

import androidx.compose.runtime.Composable
import app.locale.StringBundle
import androidx.compose.material3.Text

@Suppress(
    "LocalVariableName",
    "Anonymous",
    "MagicNumber",
    "UNCHECKED_CAST",
    "EXPERIMENTAL_API_USAGE",
    "OPT_IN_USAGE",
    "OPT_IN_USAGE_ERROR",
    "WildcardImport",
    "NON_EXPORTABLE_TYPE",
    "FunctionName",
    "BlockingMethodInNonBlockingContext",
    "DeferredResultUnused",
    "AssignedValueIsNeverRead",
    "UnreachableCode",
    "RedundantSetter",
    "ReplaceAssociateFunction",
    "IntroduceWhenSubject",
    "RemoveExplicitTypeArguments",
    "NestedLambdaShadowedImplicitParameter",
    "IntroduceWhenSubject",
    "UnusedMaterial3ScaffoldPaddingParameter",
)
@Composable
internal fun previewLambda(model: StringBundle, index: Int): Unit {
    // Example: index 1 and index 5 both render model.subtitle; only exactly 0 selects model.title.
    if (index == 0) { Text(model.title) } else { Text(model.subtitle) }
}
