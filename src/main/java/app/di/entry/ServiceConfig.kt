package app.di.entry

interface ServiceConfig {

    /**
     * Each with-call returns the builder, so calls chain before build().
     */
    interface ServiceConfigBuilder {
        fun withBaseUrl(baseUrl: String): ServiceConfigBuilder
        fun withToken(accessToken: String): ServiceConfigBuilder
        fun build(): ServiceConfig
    }
}
