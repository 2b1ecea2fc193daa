// Stand-in for AndroidX Lifecycle's CreationExtras.Empty: extras with no entries.
package app.extras

object EmptyExtras : BaseExtras()
