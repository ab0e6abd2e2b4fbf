package app.valtedex.presentation.profile

object NoProfileFallback: () -> String
{
    // Returns one fixed text, whatever the circumstances.
    override fun invoke(): String  = "WTF !! no profile ..."
}
