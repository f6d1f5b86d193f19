/*
 * Provides two reusable composable bodies selected by caseId. Case 0 shows an Icon from appIcon()
 * with no content description, and any other case shows a fixed Text.
 */
package app.passkey2

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.camera.appIcon
import kotlin.jvm.internal.Lambda

class PreviewLambda(
	arity: Int,
	@JvmField val caseId: Int,
) : Lambda<Unit>(arity), Function2<Composer, Int, Unit> {
	
	override fun invoke(p1: Composer, p2: Int) {
		when (caseId) {
			0 -> {
				val composer = p1
				// Skips only when no input changed and the composer allows skipping
				if ((p2 and 11) != 2 || !composer.skipping) {
					// The body is called with changed 0, so the bits in p2 are not passed on to
					// Icon.
					val body: @Composable () -> Unit = { Icon(appIcon(), null) }
					@Suppress("UNCHECKED_CAST")
					(body as (Composer, Int) -> Unit)(composer, 0)
					
				} else {
					composer.skipToGroupEnd()
					
				}
				
			}
			else -> {
				val composer = p1
				if ((p2 and 11) != 2 || !composer.skipping) {
					val body: @Composable () -> Unit = { Text("123456") }
					@Suppress("UNCHECKED_CAST")
					(body as (Composer, Int) -> Unit)(composer, 0)
					
				} else {
					composer.skipToGroupEnd()
					
				}
				
			}
			
		}
		
	}
	
	companion object {
		/**
		 * Shared instances with arity 2, matching the (Composer, Int) call. defaultPreview shows
		 * the icon and alternatePreview shows the text.
		 */
		@JvmField val defaultPreview = PreviewLambda(2, 0)
		@JvmField val alternatePreview = PreviewLambda(2, 1)
	}
}
