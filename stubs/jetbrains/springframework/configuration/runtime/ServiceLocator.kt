// Stand-in for the host's service locator: hands on to the running Spring context.
package jetbrains.springframework.configuration.runtime

import org.springframework.context.ApplicationContext
import org.springframework.context.ApplicationContextAware
import org.springframework.stereotype.Component

@Component
class ServiceLocator : ApplicationContextAware {

    override fun setApplicationContext(applicationContext: ApplicationContext) {
        context = applicationContext
    }

    companion object {
        private lateinit var context: ApplicationContext

        fun getBean(name: String): Any = context.getBean(name)
    }
}
