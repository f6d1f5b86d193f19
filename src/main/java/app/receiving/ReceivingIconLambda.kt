/*
 * Shows one receiving text or a groups icon, chosen by an integer kind. invoke maps kinds 0 to 3,
 * 5 and 6 to fields of MessageBundle, kind 4 to the icon, and any other value to fallback. The
 * icon vector is built on first use and kept in a file-level cache shared by every instance.
 */
package app.receiving

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import app.receiving2.MessageBundle

// Кэш иконки Filled.Groups
private var groupsIcon: ImageVector? = null

private class ReceivingIconLambda (
    private val kind: Int,
    private val theme: MessageBundle,
)
{
    @Composable
    operator fun invoke()
    {
        when (kind)
        {
            0    -> Text(theme.  title)
            1    -> Text(theme.  label)
            2    -> Text(theme.   hint)
            3    -> Text(theme.    desc)
            4 ->
            {
                // The elvis branch builds only while groupsIcon is null and stores the result, so
                // later compositions skip the path work.
                Icon(imageVector =(groupsIcon
                                        ?: buildGroupsIcon().also {  groupsIcon = it }),

                     contentDescription = theme.desc )
            }
            5    -> Text (theme.caption)
            6    -> Text(theme.buttonText   )
            else -> Text(theme .fallback     )
        }
    }

    /**
     * Draws six closed black subpaths on a 24 by 24 viewport: three circles of radius 2, 2 and 3,
     * and three shapes reaching down to y 18.
     */
    fun buildGroupsIcon (): ImageVector
    {
        val builder = ImageVector
            . Builder  (name = "Filled.Groups",defaultWidth  = 24.dp ,
         defaultHeight = 24.dp , viewportWidth  =  24f  ,viewportHeight = 24f)
        builder.path (fill = SolidColor (Color.Black)){
            // Relative ends are added to the current point, so this curve runs from (12,12.75) to
            // (16.24,13.65).
            moveTo   ( 12f,12.75f ); curveToRelative( 1.63f ,0f , 3.07f ,.39f ,4.24f ,.9f)
            // The shape then reaches (18,16.38), drops to y 18, runs left to x 6 and climbs to
            // (6,16.39).
            curveToRelative ( 1.08f , .48f , 1.76f, 1.56f , 1.76f,2.73f); lineTo(18f, 18f); horizontalLineTo(6f); lineToRelative(0f , -1.61f)
                curveToRelative(0f, -1.18f, .68f, -2.26f, 1.76f,-2.73f  ); curveTo   (8.93f ,13.14f  ,10.37f,12.75f, 12f ,12.75f
                                                                                                                     ); close()
            // Circle of radius 2 around (4,11), traced through (6,11), (4,9) and (2,11) back to
            // (4,13).
            moveTo(4f,13f ); curveToRelative( 1.1f , 0f ,2f, -.9f,2f , -2f ); curveToRelative(0f,-1.1f,-.9f, -2f , -2f,-2f)
                                                                    // Reflecting the previous second control point keeps
                                                                    // the join smooth.
                                                                    reflectiveCurveToRelative(-2f, .9f, -2f,2f)
                                                                        curveTo(2f,12.1f,2.9f,   13f,4f,13f)
            close (    )
            // Starts at (5.13,14.1), reaches x 0, runs along y 18 and closes from (4.5,16.39).
            moveTo(5.13f ,14.1f); curveTo (4.76f ,14.04f ,4.39f,14f ,4f   ,14f)
                curveToRelative( -.99f, 0f , -1.93f, .21f,-2.78f,.58f);
                        curveTo(0.48f,14.9f,0f,15.62f,0f,16.43f); verticalLineTo(18f)
                                lineToRelative(4.5f, 0f); verticalLineToRelative(-1.61f)
            curveTo (4.5f,15.56f,4.73f,14.78f,5.13f,14.1f   ); close ()
            moveTo (  20f,13f)
                  curveToRelative ( 1.1f,  0f, 2f , -.9f,2f   , -2f ); curveToRelative(0f, -1.1f,-.9f , -2f, -2f,-2f)
                reflectiveCurveToRelative (-2f,   .9f, -2f,2f ); curveTo(18f,12.1f ,18.9f  , 13f,20f  ,13f)
            // Mirror about x 12 of the left side shape, traced from its outer point (24,16.43).
            close     (); moveTo   (24f, 16.43f)
            curveToRelative(0f, -.81f , -.48f , -1.53f,-1.22f,-1.85f);
                        curveTo(21.93f, 14.21f, 20.99f, 14f,20f, 14f)
                                        curveToRelative(-.39f,0f, -.76f,.04f ,-1.13f ,.1f)
                                curveToRelative( .4f,.68f,.63f,1.46f,.63f,2.29f);
                                                    verticalLineTo (18f);lineToRelative (4.5f,0f   );verticalLineTo(16.43f);close(     );
                                                        // Circle of radius 3 around (12,9), starting at its
                                                        // top point (12,6).
                                                        moveTo(12f,6f
                                                        )
        curveToRelative (1.66f,0f,3f,1.34f,3f , 3f);
                        curveToRelative (0f , 1.66f,-1.34f , 3f,-3f,3f)
                        reflectiveCurveToRelative(-3f,-1.34f,-3f,-3f);
                curveTo  (9f,7.34f,10.34f ,6f,12f , 6f);
                close    ()}
        return builder.build()
    }
}
