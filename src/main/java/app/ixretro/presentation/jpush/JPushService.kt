/*
 * Exposes the push SDK's common service as a component of this app.
 */
package app.ixretro.presentation.jpush

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
