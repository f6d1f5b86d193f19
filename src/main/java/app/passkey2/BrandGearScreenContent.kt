package app.passkey2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.brand.Brands
import app.core.LabeledTextRow

/**
 * The picker's body: the default brand or a domain typed in. Saving hands the domain to [onSave]
 * (null for the default brand).
 */
@Composable
fun ScreenContent(theme: BrandGearTheme, manualDomain: String?, onSave: (String?) -> Unit) {
    var custom by remember { mutableStateOf(manualDomain != null) }
    var domain by remember { mutableStateOf(manualDomain.orEmpty()) }
    Column {
        LabeledTextRow(theme.defaultOption, Brands.DEFAULT.name, !custom, "brand-gear-default") { custom = false }
        LabeledTextRow(theme.customOption, domain, custom, "brand-gear-custom") { custom = true }
        if (custom) {
            OutlinedTextField(
                value = domain,
                onValueChange = { domain = it.trim() },
                label = { Text(theme.domainLabel) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("brand-gear-domain"),
            )
        }
        Spacer(Modifier.height(8.dp))
        TextButton(
            onClick = { onSave(if (custom) domain.ifBlank { null } else null) },
            enabled = !custom || Brands.find(domain) != null,
            modifier = Modifier.testTag("brand-gear-save"),
        ) { Text(theme.save) }
    }
}
