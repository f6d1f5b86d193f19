/*
 * Sends one voice command to the handler and turns the outcome into feedback. A handler exception
 * is logged with the command text and becomes a failure carrying the default failure reply.
 * Successes and navigations play one tone, while failures and ignored commands play another and
 * add a short vibration.
 */
package app.voice

import android.os.VibrationEffect
import android.os.Vibrator
import logging.Logger2

internal suspend fun VoiceController.executeCommand(command: VoiceCommand) {
        val result = try {
            handler.handle(command)
        } catch (e: Exception) {
            Logger2.log(command.text)
            FailedResult(strings.failureReply)
        }

        when (result) {
            is OkResult -> {
                holder.playTone(25, 120)
                val msg = result.message
                // A blank message, including an empty one, falls back to successReply.
                speak(if (msg.isBlank()) strings.successReply else msg, false)
            }
            is NavigatedResult -> {
                holder.playTone(25, 120)
                // The result's own message takes precedence, and the command's reply is used only
                // when that message is null. If both are null or blank, an empty message is shown
                // instead of speaking.
                val msg = result.message ?: command.reply
                if (msg != null && !msg.isBlank()) {
                    speak(msg, false)
                } else {
                    showMessage("", false)
                }
            }
            // Failures get an error tone plus a short vibration
            is FailedResult -> {
                holder.playTone(26, 200)
                (holder.vibrator)?.run {
                    runCatching { vibrate(VibrationEffect.createOneShot(40, -1)) }
                }
                val msg = result.message
                speak(if (msg.isBlank()) strings.failureReply else msg, true)
            }
            VoiceIgnored -> {
                holder.playTone(26, 200)
                (holder.vibrator)?.run {
                    runCatching { vibrate(VibrationEffect.createOneShot(40, -1)) }
                }
                speak(strings.ignoredReply, true)
            }
        }
    }
