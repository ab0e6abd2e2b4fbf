/*
 * Gives the network component provider lazy, unsynchronized access to the API services in
 * DependencyGraph.
 */
package app.di.entry

import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import dagger.hilt.EntryPoints

fun PelbeBexNetworkComponentProvider.entryPoint() =
    lazy(LazyThreadSafetyMode.NONE) { EntryPoints.get(this, DependencyGraph::class.java) }
